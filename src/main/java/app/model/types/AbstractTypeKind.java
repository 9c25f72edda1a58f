/*
 * Empty abstract subclass of StreamUtils that SecondTypeKind extends; it adds no members.
 */
package app.model.types;

import util.StreamUtils;

public abstract class AbstractTypeKind extends StreamUtils {
}
