/*
 * Holds the scope handed to subcomposed image content, with equality and hashing over the parent
 * scope, painter, alignment and content scale. Content description, alpha, color filter and
 * clipping are not stored. They appear only as fixed values in hashCode and toString, so they
 * never tell two instances apart.
 */
package app.image

import app.align.ContentAlignment
import app.layout.LayoutScope
import app.scale.ScaleStrategy
import coil3.compose.AsyncImagePainter

class SubcomposeImageScope(
    val parentScope: LayoutScope,
    val painter: AsyncImagePainter,
    val alignment: ContentAlignment,
    val contentScale: ScaleStrategy,
) : LayoutScope {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SubcomposeImageScope &&
            parentScope == other.parentScope &&
            painter == other.painter &&
            alignment == other.alignment &&
            contentScale == other.contentScale
    }

    // Content description, alpha, color filter and clipping are fixed values.
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next part. Because the constant parts are the
        // same for every instance, two scopes that are equal under equals always get the same
        // hash.
        var result = parentScope.hashCode()
        result = 31 * result + painter.hashCode()
        result = 31 * result + "User Avatar".hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + contentScale.hashCode()
        result = 31 * result + 1.0f.hashCode()
        // The color filter is null and adds nothing.
        result = 31 * result
        // true.hashCode() is the Boolean hash 1231, standing in for clipping being on.
        result = 31 * result + true.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealSubcomposeAsyncImageScope(" +
            "parentScope=$parentScope, " +
            "painter=$painter, " +
            "contentDescription=User Avatar, " +
            "alignment=$alignment, " +
            "contentScale=$contentScale, " +
            "alpha=1.0, " +
            "colorFilter=null, " +
            "clipToBounds=true" +
            ")"
    }
}
