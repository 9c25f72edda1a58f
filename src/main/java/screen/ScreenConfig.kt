/*
 * Adapts one pass-code step to ScreenHandler by forwarding each ScreenHandler method to an
 * abstract getter that a concrete step supplies, often under another name; for example, titleText
 * comes from getThemeRes. Checking the code and pressing Continue run the two functions returned
 * by getFactory and getTransitionSpec, after an unchecked cast to their exact parameter types.
 */
package screen

import com.priveno.android.ui.authorization.AuthorizationViewModel
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeViewModel
import com.priveno.android.ui.authorization.passCode.PassCodeLengthValidator

/**
 * One pass-code step (app.passcode.navigation): its texts, style and flags, the check of the
 * entered code (factory) and what Continue does (transition spec).
 */
abstract class ScreenConfig(val kind: Int) : ScreenHandler {
    /** Shown when a re-entered code does not match. */
    var message: String? = null
    /**
     * This reads message each time, so a later assignment to message shows on the next read.
     */
    val mismatchMessage: String? get() = message
    val lengthValidator: (String?) -> Boolean = PassCodeLengthValidator

    abstract fun getThemeRes(): Int
    abstract fun getStyleRes(): Int
    abstract fun getAppearanceRes(): Int
    abstract fun getTitleRes(): Int?
    abstract fun getBackgroundTag(): String
    abstract fun isCancelable(): Boolean
    abstract fun isAnimated(): Boolean
    abstract fun isClosable(): Boolean
    abstract fun isDismissible(): Boolean
    abstract fun getFactory(): Function2<*, *, *>
    abstract fun getTransitionSpec(): Function2<*, *, *>

    /** The check-old-pass-code steps compare with the stored pass code. */
    fun needsSavedPassword(): Boolean = isAnimated()

    override fun titleText() = getThemeRes()
    override fun styleName() = getBackgroundTag()
    override fun buttonText() = getStyleRes()
    override fun description() = getAppearanceRes()
    override fun header() = getTitleRes()
    override fun showBottomButton() = isClosable()
    override fun enableBottomButton() = isCancelable()
    override fun showStepsLabel() = isDismissible()

    /**
     * The factory must take two String? values and return Result<Unit>. Because the cast is
     * unchecked, a mismatch only shows up when the function is invoked, as a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun validatePassword(password: String?, rePassword: String?): Result<Unit> =
        (getFactory() as (String?, String?) -> Result<Unit>)(password, rePassword)

    /**
     * The transition spec must accept these two view models in this order, since the unchecked
     * cast fails only at the call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onContinue(viewModel: AuthorizationPassCodeViewModel, authorizationViewModel: AuthorizationViewModel) {
        (getTransitionSpec() as (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit)(viewModel, authorizationViewModel)
    }
}
