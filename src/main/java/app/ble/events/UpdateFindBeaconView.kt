/*
 * Value with a started flag, an rssi that may be null and an extraRssiBar flag; events with equal
 * fields compare equal.
 */
package app.ble.events

data class UpdateFindBeaconView(val started: Boolean, val rssi: Int?, val extraRssiBar: Boolean) : FlagRegistry
