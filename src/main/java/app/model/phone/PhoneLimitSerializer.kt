/*
 * Hand-written kotlinx.serialization serializer that stores PhoneLimit as a two-element structure.
 * The descriptor is built once in init and fixes the element order, and childSerializers,
 * deserialize and serialize all follow it by index. Decoding records which fields were seen in a
 * bit mask and leaves the presence check to the PhoneLimit constructor.
 */
package app.model.phone

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

@OptIn(InternalSerializationApi::class)
public object PhoneLimitSerializer: GeneratedSerializer<PhoneLimit> {
    override val descriptor : SerialDescriptor

    init {
        val serialDesc = buildClassSerialDescriptor("com.priveno.android.model.PhoneLimit") {
            // Both elements are required, with no defaults.
            element<String>("countryCode")
            element<Int>("phoneLimit")
        }
        descriptor = serialDesc
    }

    override fun typeParametersSerializers() : Array<KSerializer<*>> = emptyArray()
    /**
     * The order must match the descriptor: index 0 is String and index 1 is Int.
     */
    override fun childSerializers() : Array<KSerializer<*>> {
        return arrayOf(String.serializer(), Int.serializer())
    }

    override fun deserialize(decoder : Decoder) : PhoneLimit {
        val serialDesc = descriptor
        var countryCode: String? = null
        // Bit mask of decoded elements: bit 1 is countryCode and bit 2 is phoneLimit.
        var it = 0
        var phoneLimit = 0
        var flag = true
        val compositeDecoder = decoder.beginStructure(serialDesc)
        while (flag) {
            val idx = compositeDecoder.decodeElementIndex(serialDesc)
            when (idx) {
                -1 -> flag = false
                0 -> {
                    countryCode = compositeDecoder.decodeStringElement(serialDesc, 0)
                    it = it or 1
                }
                1 -> {
                    phoneLimit = compositeDecoder.decodeIntElement(serialDesc, 1)
                    it = it or 2
                }
                else -> throw SerializationException("An unknown field for index $idx")
            }
        }
        // Called after the loop so the decoder can finish the structure before the object is
        // built.
        compositeDecoder.endStructure(serialDesc)
        // A missing element leaves its bit unset, so the constructor throws. For example, input
        // with only countryCode gives mask 1.
        return PhoneLimit(it, countryCode, phoneLimit)
    }

    override fun serialize(encoder : Encoder, value : PhoneLimit) {
        val serialDesc = descriptor
        val compositeEncoder = encoder.beginStructure(serialDesc)
        // Elements are written in descriptor order, each with its own index.
        compositeEncoder.encodeStringElement(serialDesc, 0, value.countryCode)
        compositeEncoder.encodeIntElement(serialDesc, 1, value.phoneLimit)
        compositeEncoder.endStructure(serialDesc)
    }
}
