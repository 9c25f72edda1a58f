package bluetooth

import android.util.Log
import app.storage.AppPreferences

/** Writes the beacon link's log lines to the system log. */
class BluetoothLogger(private val preferences: AppPreferences, private val source: Any?) {

    fun log(message: String) {
        Log.d(TAG, message)
    }

    /** The connector's log callback. */
    fun logBeaconLog(message: Any?) {
        Log.d(TAG, message.toString())
    }

    private companion object {
        const val TAG = "BluetoothLogger"
    }
}
