/*
 * Converts BleDevice to and from a kotlinx.serialization structure of thirteen elements: name and
 * address first, then the other eleven properties, with version at index 7. name and address are
 * required and always written. The rest are optional and are written only when they differ from
 * their defaults or when the format asks for defaults. Decoding reads elements in any order into
 * locals, checks the required pair, then builds the device through its constructor and copies the
 * remaining values in with apply, so indices must stay aligned with childSerializers and
 * BleDevice.lazySerializers.
 */
package ble.model

import com.priveno.android.model.beacon.BeaconVersion
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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
public object BleDeviceSerializer : GeneratedSerializer<BleDevice> {
  /**
   * The element order here, not the constructor order, fixes each index, which is why version sits
   * at 7 between rssi and serialNumberChecked.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.priveno.android.ble.model.BleDevice") {
    val serializers = childSerializers()
    element("name", serializers[0].descriptor, isOptional = false)
    element("address", serializers[1].descriptor, isOptional = false)
    element("paired", serializers[2].descriptor, isOptional = true)
    element("battery", serializers[3].descriptor, isOptional = true)
    element("firmware", serializers[4].descriptor, isOptional = true)
    element("serialNumber", serializers[5].descriptor, isOptional = true)
    element("rssi", serializers[6].descriptor, isOptional = true)
    element("version", serializers[7].descriptor, isOptional = true)
    element("serialNumberChecked", serializers[8].descriptor, isOptional = true)
    element("firmwareChecked", serializers[9].descriptor, isOptional = true)
    element("isInSilentMode", serializers[10].descriptor, isOptional = true)
    element("pairedStatusChecked", serializers[11].descriptor, isOptional = true)
    element("beaconVersionChecked", serializers[12].descriptor, isOptional = true)
  }

  /**
   * Only slot 7 is forced with !!, which relies on BleDevice.lazySerializers holding a non-null
   * entry there. version is not wrapped as nullable because the property is a non-null
   * BeaconVersion.
   */
  public override fun childSerializers(): Array<KSerializer<*>> {
    val serializers: Array<Lazy<KSerializer<*>>?> = BleDevice.lazySerializers
    return arrayOf(
        String.serializer(),
        String.serializer(),
        Boolean.serializer(),
        Int.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Int.serializer().nullable,
        serializers[7]!!.value,
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
    )
  }

  /**
   * Nullable locals let absence be detected: name and address stay null unless decoded, and a null
   * version becomes BeaconVersion.V1. For example, input with name "A", address "B" and nothing
   * else gives an unpaired V1 device with every flag false and every optional value null.
   */
  public override fun deserialize(decoder: Decoder): BleDevice {
    val descriptor: SerialDescriptor = this.descriptor
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    val serializers: Array<Lazy<KSerializer<*>>?> = BleDevice.lazySerializers
    var name: String? = null
    var address: String? = null
    var paired: Boolean = false
    var battery: Int? = null
    var firmware: String? = null
    var serialNumber: String? = null
    var rssi: Int? = null
    var version: BeaconVersion? = null
    var serialNumberChecked: Boolean = false
    var firmwareChecked: Boolean = false
    var isInSilentMode: Boolean = false
    var pairedStatusChecked: Boolean = false
    var beaconVersionChecked: Boolean = false
    var decoding: Boolean = true
    // Elements may arrive in any order. -1 ends the loop and any index above 12 throws
    // SerializationException. If a key repeats, the later value is kept.
    while (decoding) {
      val index: Int = composite.decodeElementIndex(descriptor)
      when (index) {
        -1 -> decoding = false
        // decodeStringElement never yields null, so a null name after the loop means the key was
        // absent.
        0 -> name = composite.decodeStringElement(descriptor, 0)
        1 -> address = composite.decodeStringElement(descriptor, 1)
        2 -> paired = composite.decodeBooleanElement(descriptor, 2)
        3 -> battery = composite.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), battery)
        4 -> firmware = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), firmware)
        5 -> serialNumber = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), serialNumber)
        6 -> rssi = composite.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), rssi)
        7 -> version = composite.decodeSerializableElement(descriptor, 7, serializers[7]!!.value as KSerializer<BeaconVersion>, version)
        8 -> serialNumberChecked = composite.decodeBooleanElement(descriptor, 8)
        9 -> firmwareChecked = composite.decodeBooleanElement(descriptor, 9)
        10 -> isInSilentMode = composite.decodeBooleanElement(descriptor, 10)
        11 -> pairedStatusChecked = composite.decodeBooleanElement(descriptor, 11)
        12 -> beaconVersionChecked = composite.decodeBooleanElement(descriptor, 12)
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    composite.endStructure(descriptor)
    // name and address are required
    if (name == null || address == null) {
      // The exception lists every missing key in element order, together with the descriptor's
      // serial name; if both are absent the list is [name, address].
      throw MissingFieldException(
          listOfNotNull(if (name == null) "name" else null, if (address == null) "address" else null),
          descriptor.serialName)
    }
    // version is the only optional element passed through the constructor. The other optional
    // values are assigned afterwards because they are not constructor parameters.
    return BleDevice(name = name, address = address, version = (version ?:
        BeaconVersion.V1)).apply {
      this.paired = paired
      this.battery = battery
      this.firmware = firmware
      this.serialNumber = serialNumber
      this.rssi = rssi
      this.serialNumberChecked = serialNumberChecked
      this.firmwareChecked = firmwareChecked
      this.isInSilentMode = isInSilentMode
      this.pairedStatusChecked = pairedStatusChecked
      this.beaconVersionChecked = beaconVersionChecked
    }
  }

  /**
   * name and address are written unconditionally because they have no default. Every other element
   * follows the same default-skipping rule, which mirrors the fallbacks that deserialize applies.
   */
  public override fun serialize(encoder: Encoder, `value`: BleDevice) {
    val descriptor: SerialDescriptor = this.descriptor
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    val serializers: Array<Lazy<KSerializer<*>>?> = BleDevice.lazySerializers
    composite.encodeStringElement(descriptor, 0, value.name)
    composite.encodeStringElement(descriptor, 1, value.address)
    // Boolean properties are written only when true unless defaults are requested, since false is
    // what deserialize assumes for an absent key.
    if (composite.shouldEncodeElementDefault(descriptor, 2) || `value`.paired) {
      composite.encodeBooleanElement(descriptor, 2, value.paired)
    }
    // Nullable values are skipped when null; a null is still written if the format requests
    // defaults.
    if (composite.shouldEncodeElementDefault(descriptor, 3) || `value`.battery != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.battery)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 4) || `value`.firmware != null) {
      composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.firmware)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 5) || `value`.serialNumber != null) {
      composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.serialNumber)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 6) || `value`.rssi != null) {
      composite.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.rssi)
    }
    // V1 is the value deserialize substitutes for a missing version, so skipping it here
    // round-trips to the same device, while any other version is always written.
    if (composite.shouldEncodeElementDefault(descriptor, 7) || `value`.version !=
        BeaconVersion.V1) {
      composite.encodeSerializableElement(descriptor, 7, serializers[7]!!.value as KSerializer<BeaconVersion>, value.version)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 8) || `value`.serialNumberChecked) {
      composite.encodeBooleanElement(descriptor, 8, value.serialNumberChecked)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 9) || `value`.firmwareChecked) {
      composite.encodeBooleanElement(descriptor, 9, value.firmwareChecked)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 10) || `value`.isInSilentMode) {
      composite.encodeBooleanElement(descriptor, 10, value.isInSilentMode)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 11) || `value`.pairedStatusChecked) {
      composite.encodeBooleanElement(descriptor, 11, value.pairedStatusChecked)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 12) || `value`.beaconVersionChecked) {
      composite.encodeBooleanElement(descriptor, 12, value.beaconVersionChecked)
    }
    composite.endStructure(descriptor)
  }

  /**
   * BleDevice is not generic, so the array is empty.
   */
  public override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
