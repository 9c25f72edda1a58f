/*
 * Pairs a cached Image with extras; equals and hashCode are both built from image and extras.
 */
package memcache

import image.Image
import util.CollectionUtils

/**
 * @param image - само изображение
 * @param extras - дополнительна информация
 *
 **/
class CacheValue(val image: Image, extras: Map<*, *>)
{
    /**
     * Stored as returned by CollectionUtils.toImmutableMap, and this stored map is what equals and
     * hashCode use.
     */
    val extras: Map<*, *> = CollectionUtils.toImmutableMap(extras)

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
            return true

        if (other is CacheValue)
            return (image == other.image) && (extras == other.extras)

        return false
    }

    override fun hashCode(): Int =
        (image.hashCode() * 31) + extras.hashCode()

    override fun toString(): String = "Value(image=$image, extras=$extras)"
}
