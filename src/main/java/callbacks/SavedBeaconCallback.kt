package callbacks

import ble.model.BleDevice

/** Changes the saved beacon before it is stored again; kind 12 marks its version as checked. */
class SavedBeaconCallback(private val kind: Int) : (BleDevice) -> Unit {
    override fun invoke(device: BleDevice) {
        if (kind == 12) device.beaconVersionChecked = true
    }
}
