/*
 * Callback that either emits a client state to the target, when the selector is 0, or cancels the
 * target with a CancellationException carrying the throwable's message.
 */
package app.ble

import com.polidea.rxandroidble2.RxBleClient
import java.util.concurrent.CancellationException

class ClientStateListener(private val target: Emitter, private val selector: Int) : ContactListCallback {
    override fun invoke(arg: Any?) {
        when (selector) {
            0 -> (target as StateListener).emit(arg as RxBleClient.State)
            else -> CoroutineLauncher.cancel(target, CancellationException((arg as Throwable).message))
        }
    }
}
