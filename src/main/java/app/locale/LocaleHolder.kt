/*
 * Wraps a Locale so that equality, hashing and the string form all go through its language tag.
 * Two holders with the same tag therefore act as the same map key or set entry.
 */
package app.locale

import java.util.Locale

class LocaleHolder(val locale: Locale) {

    override fun equals(other: Any?): Boolean {
        when (other) {
            null -> return false
            !is LocaleHolder -> return false
            else -> if (this === other) {
                return true
            }
        }
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }

    override fun hashCode(): Int {
        return locale.toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return locale.toLanguageTag()
    }
}
