package app.bluetooth2

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Follows the Bluetooth adapter for a BluetoothServiceActivity: on, the GAIA service is bound;
 * off, the user is asked to enable Bluetooth (request code 101) unless the adapter is enabled.
 */
class BluetoothAdapterStateReceiver(private val activity: BluetoothServiceActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        // A missing extra gives ERROR, which matches neither branch, so nothing happens.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        if (state == BluetoothAdapter.STATE_OFF) {
            if (activity.bluetoothAdapter?.isEnabled == true) activity.bindBleService()
            else activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 101)
        } else if (state == BluetoothAdapter.STATE_ON) {
            activity.bindBleService()
        }
    }
}
