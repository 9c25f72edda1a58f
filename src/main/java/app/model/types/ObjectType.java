/*
 * Exposes one shared ObjectType in INSTANCE and adds nothing else to StreamUtils.
 */
package app.model.types;

import util.StreamUtils;

public final class ObjectType extends StreamUtils {

    public final static ObjectType INSTANCE = new ObjectType();
}
