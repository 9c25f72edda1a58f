package app.ble

import android.os.Binder
import com.priveno.android.ble.BleService

/** The binder BleService hands to bound clients, so DeviceConnector can reach the service. */
class BleServiceRef(val service: BleService) : Binder()
