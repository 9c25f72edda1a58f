/*
 * Holds an immutable snapshot of a beacon's connection, battery, charge, firmware, signal, serial,
 * authentication, silent mode and pairing status, and is serialized through BeaconStateSerializer.
 * The companion's lazySerializers array holds, by element index, the serializers for the property
 * types that have no builtin serializer, and the serializer reads them from there instead of
 * building its own. equals, hashCode and toString cover all ten constructor properties in
 * declaration order, which gives the class value semantics like a data class.
 */
package ble.model

import com.priveno.android.ble.features.battery.model.ChargeState
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.model.beacon.BeaconVersion
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import kotlin.LazyThreadSafetyMode

@Serializable(with = BeaconStateSerializer::class)
public class BeaconState(
  public val connectionState: ConnectionState,
  public val batteryLevel: Int? = null,
  public val chargeState: ChargeState = ChargeState.NotCharging,
  public val firmwareVersion: String? = null,
  public val beaconVersion: BeaconVersion? = null,
  public val rssi: Int? = null,
  public val serialNumber: String? = null,
  public val isAuthenticated: Boolean = false,
  public val isInSilentMode: Boolean = false,
  public val isPaired: PairStatus = PairStatus.NotPaired,
) {
  /**
   * Indices follow the constructor order: 0 is connectionState, 2 chargeState, 4 beaconVersion and
   * 9 isPaired. The null slots are for Int, String and Boolean properties, whose builtin
   * serializers are used directly. PUBLICATION mode lets concurrent first accesses each build a
   * serializer, but all callers end up with the one value that gets published.
   */
  public companion object {
    // Serializers of the elements that need one, by element index
    @JvmField
    public val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(lazy(LazyThreadSafetyMode.PUBLICATION)
        { serializer<ConnectionState>() }, null,
        lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<ChargeState>() }, null, lazy(LazyThreadSafetyMode.PUBLICATION)
        { serializer<BeaconVersion>() }, null, null, null, null, lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<PairStatus>() })
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BeaconState) return false
    if (!(this.connectionState == other.connectionState)) return false
    if (!(this.batteryLevel == other.batteryLevel)) return false
    if (!(this.chargeState == other.chargeState)) return false
    if (!(this.firmwareVersion == other.firmwareVersion)) return false
    if (!(this.beaconVersion == other.beaconVersion)) return false
    if (!(this.rssi == other.rssi)) return false
    if (!(this.serialNumber == other.serialNumber)) return false
    if (!(this.isAuthenticated == other.isAuthenticated)) return false
    if (!(this.isInSilentMode == other.isInSilentMode)) return false
    if (!(this.isPaired == other.isPaired)) return false
    return true
  }

  /**
   * Each step multiplies by 31 and adds the next property's hash, and a null property adds 0. For
   * example, two states that differ only in rssi, 10 against 11, differ in hash by 31^4 = 923521,
   * because four more properties are folded in after rssi. Overflow wraps silently in Int.
   */
  public override fun hashCode(): Int {
    var result: Int = this.connectionState.hashCode()
    result = 31 * result + this.batteryLevel.hashCode()
    result = 31 * result + this.chargeState.hashCode()
    result = 31 * result + this.firmwareVersion.hashCode()
    result = 31 * result + this.beaconVersion.hashCode()
    result = 31 * result + this.rssi.hashCode()
    result = 31 * result + this.serialNumber.hashCode()
    result = 31 * result + this.isAuthenticated.hashCode()
    result = 31 * result + this.isInSilentMode.hashCode()
    result = 31 * result + this.isPaired.hashCode()
    return result
  }

  public override fun toString(): String = run {
    var result =
        "BeaconState(connectionState=$connectionState, batteryLevel=$batteryLevel, chargeState=$chargeState"
    result = "$result, firmwareVersion=$firmwareVersion, beaconVersion=$beaconVersion, rssi=$rssi"
    result = "$result, serialNumber=$serialNumber, isAuthenticated=$isAuthenticated, isInSilentMode=$isInSilentMode"
    result = "$result, isPaired=$isPaired)"
    result
  }
}
