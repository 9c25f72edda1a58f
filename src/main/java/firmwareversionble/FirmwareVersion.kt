package firmwareversionble

import ble.model.CharacteristicOperation
import ble.model.DeviceInfoUuids
import java.util.UUID

/** Firmware Revision String of the Device Information service (Bluetooth SIG 0x2A26). */
object FirmwareVersionCharacteristic {
    val uuid: UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")
}

/** Reads the beacon's firmware revision. */
class FirmwareVersionRequest private constructor() :
    CharacteristicOperation(DeviceInfoUuids.deviceInfoService, FirmwareVersionCharacteristic.uuid) {
    companion object {
        val instance = FirmwareVersionRequest()
    }
}
