/*
 * Converts BeaconState to and from any kotlinx.serialization format as a structure of ten named
 * elements. descriptor is built from childSerializers, which mixes builtin serializers with the
 * lazily created ones in BeaconState.lazySerializers, so the element indices here must stay
 * aligned with that array and with the constructor order. serialize writes an element only when it
 * differs from its default or the format asks for defaults. deserialize accepts elements in any
 * order and restores those same defaults for absent keys, so a value survives a round trip either
 * way.
 */
package ble.model

import com.priveno.android.ble.features.battery.model.ChargeState
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.model.beacon.BeaconVersion
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object BeaconStateSerializer : GeneratedSerializer<BeaconState> {
  /**
   * Every element, connectionState included, is marked optional, so input with none of the keys
   * still decodes, giving a state whose connectionState is ConnectionStateDisconnected(true).
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.priveno.android.ble.model.BeaconState") {
    val serializers = childSerializers()
    element("connectionState", serializers[0].descriptor, isOptional = true)
    element("batteryLevel", serializers[1].descriptor, isOptional = true)
    element("chargeState", serializers[2].descriptor, isOptional = true)
    element("firmwareVersion", serializers[3].descriptor, isOptional = true)
    element("beaconVersion", serializers[4].descriptor, isOptional = true)
    element("rssi", serializers[5].descriptor, isOptional = true)
    element("serialNumber", serializers[6].descriptor, isOptional = true)
    element("isAuthenticated", serializers[7].descriptor, isOptional = true)
    element("isInSilentMode", serializers[8].descriptor, isOptional = true)
    element("isPaired", serializers[9].descriptor, isOptional = true)
  }

  /**
   * Lazy slots 0, 2, 4 and 9 are forced here with !!, which relies on them being non-null in
   * BeaconState.lazySerializers. Slot 4 is wrapped as nullable because beaconVersion is
   * BeaconVersion?, while connectionState, chargeState and isPaired are non-null types.
   */
  public override fun childSerializers(): Array<KSerializer<*>> {
    val serializers: Array<Lazy<KSerializer<*>>?> = BeaconState.lazySerializers
    return arrayOf(
        serializers[0]!!.value,
        Int.serializer().nullable,
        serializers[2]!!.value,
        String.serializer().nullable,
        (serializers[4]!!.value as KSerializer<BeaconVersion>).nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        Boolean.serializer(),
        serializers[9]!!.value,
    )
  }

  /**
   * Reads into nullable locals so that an absent key can be told apart from a decoded value. After
   * endStructure it substitutes the defaults for connectionState, chargeState and isPaired. For
   * example, input holding only rssi = -60 yields a disconnected, not-charging, not-paired state
   * with rssi -60 and every other field null or false.
   */
  public override fun deserialize(decoder: Decoder): BeaconState {
    val descriptor: SerialDescriptor = this.descriptor
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    val serializers: Array<Lazy<KSerializer<*>>?> = BeaconState.lazySerializers
    var connectionState: ConnectionState? = null
    var batteryLevel: Int? = null
    var chargeState: ChargeState? = null
    var firmwareVersion: String? = null
    var beaconVersion: BeaconVersion? = null
    var rssi: Int? = null
    var serialNumber: String? = null
    var isAuthenticated: Boolean = false
    var isInSilentMode: Boolean = false
    var isPaired: PairStatus? = null
    var decoding: Boolean = true
    // Elements may arrive in any order. -1 ends the loop and any index above 9 throws
    // SerializationException. If a key repeats, the later value is kept.
    while (decoding) {
      val index: Int = composite.decodeElementIndex(descriptor)
      when (index) {
        -1 -> decoding = false
        0 -> connectionState = composite.decodeSerializableElement(descriptor, 0, serializers[0]!!.value as KSerializer<ConnectionState>, connectionState)
        1 -> batteryLevel = composite.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), batteryLevel)
        2 -> chargeState = composite.decodeSerializableElement(descriptor, 2, serializers[2]!!.value as KSerializer<ChargeState>, chargeState)
        3 -> firmwareVersion = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), firmwareVersion)
        4 -> beaconVersion = composite.decodeNullableSerializableElement(descriptor, 4, serializers[4]!!.value as KSerializer<BeaconVersion>, beaconVersion)
        5 -> rssi = composite.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), rssi)
        6 -> serialNumber = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), serialNumber)
        // Boolean elements are decoded directly without a previous value, and an absent key leaves
        // the local false, which matches the constructor default.
        7 -> isAuthenticated = composite.decodeBooleanElement(descriptor, 7)
        8 -> isInSilentMode = composite.decodeBooleanElement(descriptor, 8)
        9 -> isPaired = composite.decodeSerializableElement(descriptor, 9, serializers[9]!!.value as KSerializer<PairStatus>, isPaired)
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    // The structure is closed before the BeaconState is built, so construction only happens once
    // all of the input has been consumed.
    composite.endStructure(descriptor)
    return BeaconState(
        connectionState = (connectionState ?: ConnectionStateDisconnected(true)),
        batteryLevel = batteryLevel,
        chargeState = (chargeState ?: ChargeState.NotCharging),
        firmwareVersion = firmwareVersion,
        beaconVersion = beaconVersion,
        rssi = rssi,
        serialNumber = serialNumber,
        isAuthenticated = isAuthenticated,
        isInSilentMode = isInSilentMode,
        isPaired = (isPaired ?: PairStatus.NotPaired)
    )
  }

  /**
   * Each element is written only if shouldEncodeElementDefault reports that the format wants
   * defaults, or if the property differs from the default that deserialize would restore. With
   * defaults off, a state with connectionState ConnectionStateDisconnected(true) and every other
   * property at its default encodes as an empty structure.
   */
  public override fun serialize(encoder: Encoder, `value`: BeaconState) {
    val descriptor: SerialDescriptor = this.descriptor
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    val serializers: Array<Lazy<KSerializer<*>>?> = BeaconState.lazySerializers
    // Whether a disconnected state is skipped depends on ConnectionState's equals treating a fresh
    // ConnectionStateDisconnected(true) as equal to the stored one.
    if (composite.shouldEncodeElementDefault(descriptor, 0) ||
        `value`.connectionState != ConnectionStateDisconnected(true)) {
      composite.encodeSerializableElement(descriptor, 0, serializers[0]!!.value as KSerializer<ConnectionState>, value.connectionState)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 1) || `value`.batteryLevel != null) {
      composite.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.batteryLevel)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 2) || `value`.chargeState != ChargeState.NotCharging) {
      composite.encodeSerializableElement(descriptor, 2, serializers[2]!!.value as KSerializer<ChargeState>, value.chargeState)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 3) || `value`.firmwareVersion != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.firmwareVersion)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 4) || `value`.beaconVersion != null) {
      composite.encodeNullableSerializableElement(descriptor, 4, serializers[4]!!.value as KSerializer<BeaconVersion>, value.beaconVersion)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 5) || `value`.rssi != null) {
      composite.encodeNullableSerializableElement(descriptor, 5, Int.serializer(), value.rssi)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 6) || `value`.serialNumber != null) {
      composite.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.serialNumber)
    }
    // Booleans default to false, so they are emitted only when true unless defaults are requested.
    if (composite.shouldEncodeElementDefault(descriptor, 7) || `value`.isAuthenticated) {
      composite.encodeBooleanElement(descriptor, 7, value.isAuthenticated)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 8) || `value`.isInSilentMode) {
      composite.encodeBooleanElement(descriptor, 8, value.isInSilentMode)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 9) || `value`.isPaired != PairStatus.NotPaired)
        {
      composite.encodeSerializableElement(descriptor, 9, serializers[9]!!.value as KSerializer<PairStatus>, value.isPaired)
    }
    composite.endStructure(descriptor)
  }

  /**
   * BeaconState has no type parameters, so there are no parameter serializers to return.
   */
  public override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
