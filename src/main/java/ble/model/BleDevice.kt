/*
 * Mutable record of a discovered BLE device. name and address are fixed at construction, while
 * battery, firmware, serial number, signal, pairing, silent mode, version and the several Checked
 * flags are vars updated afterwards. Identity rests on address alone, so changing any var keeps
 * the device findable in hash-based collections.
 */
package ble.model

import com.priveno.android.model.beacon.BeaconVersion
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import kotlin.LazyThreadSafetyMode

@Serializable(with = BleDeviceSerializer::class)
public class BleDevice(
  public val name: String,
  public val address: String,
  version: BeaconVersion,
) {
  public var paired: Boolean = false

  public var battery: Int? = null

  public var firmware: String? = null

  public var serialNumber: String? = null

  public var rssi: Int? = null

  public var version: BeaconVersion = version

  public var serialNumberChecked: Boolean = false

  public var firmwareChecked: Boolean = false

  public var isInSilentMode: Boolean = false

  public var pairedStatusChecked: Boolean = false

  public var beaconVersionChecked: Boolean = false

  // Devices are identified by their address only
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as BleDevice
    return address == other.address
  }

  public override fun hashCode(): Int = address.hashCode()

  /**
   * Only slot 7, version, needs a lazily built serializer; the other twelve elements use builtin
   * serializers.
   */
  public companion object {
    // Serializers of the elements that need one, by element index
    @JvmField
    public val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(null, null, null, null, null, null, null, lazy(LazyThreadSafetyMode.PUBLICATION)
        { serializer<BeaconVersion>() }, null, null, null, null, null)
  }
}
