/*
 * What the view model asks of a pass-code step: text resources and a style name, flags for the
 * bottom button and the steps label, the check of the entered code, and the Continue action.
 */
package screen

import com.priveno.android.ui.authorization.AuthorizationViewModel
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeViewModel

/** What AuthorizationPassCodeViewModel asks of the current pass-code step. */
interface ScreenHandler {
    fun titleText(): Int
    fun styleName(): String
    fun buttonText(): Int
    fun description(): Int
    fun header(): Int?
    fun showBottomButton(): Boolean
    fun enableBottomButton(): Boolean
    fun showStepsLabel(): Boolean
    fun validatePassword(password: String?, rePassword: String?): Result<Unit>
    fun onContinue(viewModel: AuthorizationPassCodeViewModel, authorizationViewModel: AuthorizationViewModel)
}
