package checks

/**
 * Throws the exceptions that text spans raise on bad state or input.
 */
object SpanChecks {
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)

    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
