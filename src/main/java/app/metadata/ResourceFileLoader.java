/*
 * Opens a classpath resource resolved against this class, returning the stream, or null after
 * logging a warning when no resource has that name.
 */
package app.metadata;

import fd.ResourceStreamLoader;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ResourceFileLoader implements ResourceStreamLoader {

	public static final Logger logger = Logger.getLogger(ResourceFileLoader.class.getName());

	@Override
	public InputStream openResource(String name) {
		InputStream ris = ResourceFileLoader.class.getResourceAsStream(name);
		if (ris == null) {
			logger.log(Level.WARNING, "File " + name + " not found");
		}
		return ris;
	}

}
