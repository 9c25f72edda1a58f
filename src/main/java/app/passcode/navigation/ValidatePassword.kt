/*
 * Pass-code action carrying a password and a repeated password that may be null.
 */
package app.passcode.navigation

data class ValidatePassword(val password: String, val rePassword: String?) : PassCodeAction
