/*
 * Loaded state holding an error message; toString labels it Error instead.
 */
package viewmodel

data class ErrorState(val message: String) : Loaded {
    override fun toString(): String = "Error(message=$message)"
}
