/*
 * Writes the fixed value into the device's battery field when the selector is 0, and into its RSSI
 * field otherwise.
 */
package app.ble

import ble.model.BleDevice

class IntFieldSetter(private val value: Int, private val selector: Int) : ContactListCallback {
    override fun invoke(arg: Any?) {
        val device = arg as BleDevice
        when (selector) {
            0 -> device.battery = value
            else -> device.rssi = value
        }
    }
}
