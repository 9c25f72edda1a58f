/*
 * Navigation destination that carries a plain error message string.
 */
package app.passcode.navigation

data class Error(val message: String) :
    NavDestination
