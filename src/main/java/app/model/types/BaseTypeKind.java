/*
 * Empty abstract subclass of StreamUtils that TypeKind extends; it adds no members.
 */
package app.model.types;

import util.StreamUtils;

public abstract class BaseTypeKind extends StreamUtils {
}
