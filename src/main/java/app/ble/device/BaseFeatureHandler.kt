package app.ble.device

import ble.model.BeaconState
import ble.model.ConnectionState
import ble.model.DescriptorOperation
import com.priveno.android.ble.BaseBleConnector
import com.priveno.android.ble.BeaconStateProvider
import java.util.UUID

/**
 * All hooks are no-ops by default, so subclasses override only the events they handle; services
 * defaults empty.
 */
abstract class BaseFeatureHandler(val beaconStateProvider: BeaconStateProvider) {
    val state get() = beaconStateProvider
    val stateProvider get() = beaconStateProvider
    open val services: List<GattBind<*, *>> = emptyList()
    var session: BaseBleConnector? = null

    /** The connector of the current link, set by BleFeatureListProvider.onConnected; null while disconnected. */
    var connector: BaseBleConnector?
        get() = session
        set(value) { session = value }
    val bleConnector get() = session

    /** (service, characteristic) pairs whose notifications this handler enables on connect. */
    open val characteristics: List<Any> = emptyList()

    /** The notify descriptors among characteristics, written by the connector once services are discovered. */
    val operation get() = characteristics.filterIsInstance<DescriptorOperation>()

    open suspend fun onConnected() {}

    open suspend fun onDisconnected() {}

    open fun onDataReceived(data: ByteArray?, characteristic: UUID) {}

    open fun onBeaconConnectionStateChanged(state: ConnectionState) {}

    open fun onDeviceStateChanged(previous: BeaconState, current: BeaconState) {}

    open fun onEvent(event: ConnectionState?) {}

    open suspend fun onConnect() {}

    open fun onNotify(bytes: ByteArray?, characteristic: UUID) {}

    open fun onStateChanged(previous: BeaconState, newState: BeaconState?) {}

    open suspend fun onDisconnect() {}
}
