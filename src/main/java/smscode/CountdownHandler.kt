/*
 * Main-looper handler that drives the resend countdown. Each message recomputes the time left
 * until deadline and posts another message one second later while time remains. It writes the
 * remaining whole seconds into the fragment's resend view and enables the view only once that
 * count is zero.
 */
package smscode

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.priveno.android.R
import com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeFragment
import kotlin.math.max

internal class CountdownHandler(
    val fragment : AuthorizationSmsCodeFragment,
    mainLooper: Looper
) : Handler(mainLooper) {

    val timeoutMillis: Long = 10_000L
    var deadline: Long = 0

    override fun handleMessage(
        msg: Message
    ) {
        super.handleMessage(msg)

        val timeoutOrZero = max(0L, deadline - System.currentTimeMillis())
        if (timeoutOrZero != 0L) {
            sendEmptyMessageDelayed(0, 1000)
        }
        // Integer division floors the value: 2500 ms shows 2, while 400 ms shows 0 and enables the
        // view even though one more tick is still queued.
        val timeoutInSeconds = timeoutOrZero / 1000
        fragment.binding.resendView.apply {
            text = if (timeoutInSeconds > 0) {
                fragment.getString(R.string.sms_code_resend_timer, timeoutInSeconds)
            } else {
                fragment.getString(R.string.sms_code_resend)
            }
            isEnabled = timeoutInSeconds == 0L
        }
    }
}
