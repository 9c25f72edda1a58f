package app.livemap

/**
 * Response2 variant that carries only a message string.
 */
data class ErrorState(val message: String) : Response2
