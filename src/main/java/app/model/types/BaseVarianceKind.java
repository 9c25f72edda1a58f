/*
 * Empty abstract subclass of StreamUtils that VarianceKind extends; it adds no members.
 */
package app.model.types;

import util.StreamUtils;

public abstract class BaseVarianceKind extends StreamUtils {
}
