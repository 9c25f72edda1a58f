package app.ble.device

import ble.model.BeaconState
import ble.model.ConnectionState2
import com.priveno.android.ble.BaseBleConnector
import com.priveno.android.ble.BeaconStateProvider
import java.util.UUID

/**
 * All hooks are no-ops by default, so subclasses override only the events they handle; services
 * defaults empty.
 */
abstract class BaseFeatureHandler(val state: BeaconStateProvider) {
    open val services: List<GattBind<*, *>> = emptyList()
    var session: BaseBleConnector? = null

    open fun onEvent(event: ConnectionState2?) {}

    open suspend fun onConnect() {}

    open fun onNotify(bytes: ByteArray?, characteristic: UUID) {}

    open fun onStateChanged(previous: BeaconState, newState: BeaconState?) {}

    open suspend fun onDisconnect() {}
}
