package app.livemap

/**
 * LiveMapDataState variant that carries only a message string.
 */
data class ErrorState(val message: String) : LiveMapDataState
