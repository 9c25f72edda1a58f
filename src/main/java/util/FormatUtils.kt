package util

/**
 * Small string helpers for phone numbers and generated toString/hashCode bodies.
 */
object FormatUtils {

    /** A number for display: the country's dial code, a space, then the local number. */
    @JvmStatic
    fun formatPhone(dialCode: String?, phone: String): String =
        if (dialCode.isNullOrBlank()) phone else "$dialCode $phone"

    /** The user's key in the realtime database: dial code and number joined with no separator. */
    @JvmStatic
    fun buildPhoneKey(dialCode: String?, phone: String): String = dialCode.orEmpty() + phone

    @JvmStatic
    fun combineHash(seed: Int, first: Int, factor: Int, second: Int): Int = (seed + first) * factor + second

    @JvmStatic
    fun wrapInt(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    @JvmStatic
    fun finish(builder: StringBuilder, value: String, end: Char): String = builder.append(value).append(end).toString()
}
