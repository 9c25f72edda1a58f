/*
 * Exposes one shared PrimitiveType in INSTANCE and adds nothing else to StreamUtils.
 */
package app.model.types;

import util.StreamUtils;

public final class PrimitiveType extends StreamUtils {

    public final static PrimitiveType INSTANCE = new PrimitiveType();
}
