/*
 * Identifies a cached image by a string key plus extras. Two keys are equal when both key and
 * extras are equal, and hashCode mixes the same two parts.
 */
package memcache

import util.CollectionUtils

/**
 * Набор свойств, по которым определяется уникальность изображения
 **/
class CacheKey(extras: Map<*, *>, val key: String)
{
    val extras: Map<*, *> = CollectionUtils.toImmutableMap(extras)

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
            return true

        if (other is CacheKey)
            return (key == other.key) && (extras == other.extras)

        return false
    }

    override fun hashCode(): Int =
        (key.hashCode() * 31) + extras.hashCode()

    override fun toString(): String = "Key(key=$key, extras=$extras)"
}
