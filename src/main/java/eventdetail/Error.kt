/*
 * Load state that reports a failure as a message string.
 */
package eventdetail

data class Error(val message: String) : LoadState
