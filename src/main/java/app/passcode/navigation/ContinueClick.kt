/*
 * Pass-code action that carries an AuthorizationViewModel with a continue click.
 */
package app.passcode.navigation

import com.priveno.android.ui.authorization.AuthorizationViewModel

data class ContinueClick(val viewModel: AuthorizationViewModel) : PassCodeAction
