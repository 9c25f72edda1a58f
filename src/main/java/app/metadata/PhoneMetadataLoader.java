/*
 * Deserializes a libphonenumber metadata collection from a stream and returns its list of
 * per-region metadata. A null stream yields an empty list, while an empty collection or an I/O
 * error becomes an IllegalStateException. Once a non-null source is given, the finally block
 * closes it: through the object stream if one was created, otherwise directly. Close failures are
 * only logged.
 */
package app.metadata;

import io.michaelrocks.libphonenumber.android.Phonemetadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PhoneMetadataLoader {

	public static final Logger logger = Logger.getLogger(PhoneMetadataLoader.class.getName());

	public static List readMetadata(InputStream source) {
		List metaList = Collections.EMPTY_LIST;
		if (source == null) {
			return metaList;
		} else {
			ObjectInputStream ois = null;
			try {
				try {
					// If this constructor throws while reading the stream header, ois stays null
					// and the finally block closes source itself.
					ois = new ObjectInputStream(source);
					Phonemetadata.PhoneMetadataCollection collection = new Phonemetadata.PhoneMetadataCollection();
					collection.readExternal(ois);
					if (!collection.getMetadataList().isEmpty()) {
						return collection.getMetadataList();
					} else {
						throw new IllegalStateException("Empty metadata");
					}
				} catch (IOException ioe) {
					throw new IllegalStateException("Unable to parse metadata file", ioe);
				}
			}

			finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException io) {
						logger.log(Level.WARNING, "Error closing input stream (ignored)", io);
					}
				} else {
					try {
						source.close();
					} catch (IOException ioe) {
						logger.log(Level.WARNING, "Error closing input stream (ignored)", ioe);
					}
				}
			}
		}


	}
}
