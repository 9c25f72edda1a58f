/*
 * Checks that a BleDevice survives an encode and decode with the default Json settings, and that a
 * PhoneLimit list decodes from a literal JSON string.
 */
package ble.model

import app.model.phone.PhoneLimit
import com.priveno.android.model.beacon.BeaconVersion
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The paired beacon and the phone limits are kept as JSON; what is written must read back the same. */
class SavedBeaconTest {

    @Test
    fun pairedBeaconReadsBackAsSaved() {
        // values().last() takes the last declared beacon version, so the test follows the enum
        // without naming a constant.
        val device = BleDevice("Beacon", "AA:BB:CC:DD:EE:FF", BeaconVersion.values().last())
        device.paired = true
        device.battery = 57
        device.firmware = "1.2.3"
        device.serialNumber = "SN-1"
        device.isInSilentMode = true

        // Encodes the device to text and decodes that same text. Each field set above is then
        // compared, and the version is checked against the source device.
        val read = Json.decodeFromString(BleDevice.serializer(), Json.encodeToString(BleDevice.serializer(), device))

        assertEquals("Beacon", read.name)
        assertEquals("AA:BB:CC:DD:EE:FF", read.address)
        assertTrue(read.paired)
        assertEquals(57, read.battery)
        assertEquals("1.2.3", read.firmware)
        assertEquals("SN-1", read.serialNumber)
        assertTrue(read.isInSilentMode)
        assertEquals(device.version, read.version)
    }

    @Test
    fun phoneLimitsFileIsRead() {
        val limits = Json.decodeFromString(
            ListSerializer(PhoneLimit.serializer()),
            """[{"countryCode":"US","phoneLimit":10},{"countryCode":"GB","phoneLimit":11}]""",
        )
        // Mapping each entry to a pair checks values and order in one assertion, and a list of the
        // wrong length fails too.
        assertEquals(listOf("US" to 10, "GB" to 11), limits.map { it.countryCode to it.phoneLimit })
    }
}
