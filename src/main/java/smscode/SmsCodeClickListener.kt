/*
 * One listener class serves several buttons of the sms code fragment, chosen by its action code.
 * Each click forwards an event to the fragment's view model. The activity event is built with
 * requireActivity, which throws if the fragment is not attached.
 */
package smscode

import android.view.View
import com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeFragment

// action: 0 continue, 1 resend by SMS, 2 resend by call, any other value sends the activity event.
internal class SmsCodeClickListener(
    val fragment : AuthorizationSmsCodeFragment,
    val action : Int,
) : View.OnClickListener {

    override fun onClick(
        v: View?
    ) {
        when (action) {
            // Non-digits are stripped, so "12 34-5" becomes "12345", and missing text becomes an
            // empty string.
            0 -> fragment.smsCodeViewModel.handleEvent(
                ContinueButtonClicked(
                    fragment.binding.codeInput.text
                        ?.toString()
                        ?.replace("\\D".toRegex(), "")
                        .orEmpty()
                )
            )
            1 -> fragment.smsCodeViewModel.handleEvent(ResendSmsClicked)
            2 -> fragment.smsCodeViewModel.handleEvent(ResendCallClicked)
            else -> fragment.smsCodeViewModel.handleEvent(
                ActivityButtonClicked(fragment.requireActivity())
            )
        }
    }
}
