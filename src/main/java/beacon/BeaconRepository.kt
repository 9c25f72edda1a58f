package beacon

import ble.model.BleDevice
import com.priveno.android.model.beacon.BeaconVersion

/**
 * Beacon registration on the back end and the beacon logs and stats kept in the realtime
 * database. BeaconRepositoryImpl implements it.
 */
interface BeaconRepository {
    suspend fun addBeacon(macAddress: String): Boolean

    suspend fun addBeaconConnectionLog(connected: Boolean, version: BeaconVersion?)

    suspend fun removeBeacon(): Any?

    suspend fun updateBeaconConnectedInfo(device: BleDevice)

    suspend fun updateBeaconDisconnected(device: BleDevice)
}
