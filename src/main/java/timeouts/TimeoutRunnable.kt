package timeouts

import com.priveno.android.ble.BaseBleConnector

/**
 * The connector's 10 s timers. Kind 0, armed by connect(): a link still not up is torn down.
 * Kind 1, armed when a link drops: the same device is connected again.
 */
class TimeoutRunnable(private val connector: BaseBleConnector, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            connector.reset()
        } else {
            connector.connect(connector.device)
        }
    }
}
