package app.bluetooth2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.gaia2.GaiaBinder
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService
import java.lang.ref.WeakReference

/**
 * Binds GAIAGATTBLEService into a BluetoothServiceActivity: sets its bleService, tells it the
 * service is attached, then connects to its device; a disconnect clears bleService again.
 */
class GaiaServiceConnection(activity: BluetoothServiceActivity) : ServiceConnection {
    // Held weakly, so this connection does not keep the activity reachable.
    private val target = WeakReference(activity)

    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        val activity = target.get() ?: return
        // Only the GAIA service binder sets bleService; other components leave any earlier value.
        if (componentName?.className == GAIAGATTBLEService::class.java.name) {
            activity.bleService = (iBinder as GaiaBinder).service
            activity.onServiceAttached()
        }
        if (activity.bleService != null) {
            activity.connectToDevice()
            activity.onServiceReady()
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
        // Disconnects of other components are ignored and leave bleService untouched.
        if (componentName?.className == GAIAGATTBLEService::class.java.name) {
            val activity = target.get() ?: return
            activity.bleService = null
            activity.onServiceDetached()
        }
    }
}
