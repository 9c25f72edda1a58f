package battery.uuid

import java.util.UUID

/** Bluetooth SIG Battery service, its Battery Level characteristic and that one's CCC descriptor. */
object BatteryUuids {
    val SERVICE_BATTERY: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
    val CHARACTERISTIC_BATTERY: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")
    val CHARACTERISTIC_BATTERY_LEVEL: UUID get() = CHARACTERISTIC_BATTERY
    val DESCRIPTOR_BATTERY: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
