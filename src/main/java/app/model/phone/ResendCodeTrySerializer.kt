package app.model.phone

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object ResendCodeTrySerializer : GeneratedSerializer<ResendCodeTry> {
    override val descriptor : SerialDescriptor

    init {
        // The serial name and element names and order define the encoded form; changing them stops
        // stored data from decoding.
        val serialDesc = PluginGeneratedSerialDescriptor("com.priveno.android.model.ResendCodeTry", this, 2)
        // false marks both elements as required, with no defaults.
        serialDesc.addElement("nextTryTimestamp", false)
        serialDesc.addElement("numberOfRetries", false)
        descriptor = serialDesc
    }

    override fun typeParametersSerializers() : Array<KSerializer<*>> = emptyArray()
    override fun childSerializers() : Array<KSerializer<*>> {
        return arrayOf(Long.serializer(), Int.serializer())
    }

    override fun deserialize(decoder : Decoder) : ResendCodeTry {
        val serialDesc = descriptor
        var numberOfRetries = 0
        var nextTryTimestamp: Long = 0
        var flag = true
        // Bit mask of decoded elements: 1 for nextTryTimestamp, 2 for numberOfRetries, 3 for both.
        var it = 0
        val compositeDecoder = decoder.beginStructure(serialDesc)
        while (flag) {
            // Elements may arrive in any order; -1 ends the loop and any other unknown index
            // throws.
            when (val idx = compositeDecoder.decodeElementIndex(serialDesc)) {
                -1 -> flag = false
                0 -> {
                    nextTryTimestamp = compositeDecoder.decodeLongElement(serialDesc, 0)
                    it = it or 1
                }
                1 -> {
                    numberOfRetries = compositeDecoder.decodeIntElement(serialDesc, 1)
                    it = it or 2
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        compositeDecoder.endStructure(serialDesc)
        // The constructor takes numberOfRetries before nextTryTimestamp, the reverse of element
        // order.
        return ResendCodeTry(it, numberOfRetries, nextTryTimestamp)
    }

    override fun serialize(encoder : Encoder, value : ResendCodeTry) {
        val serialDesc = descriptor
        val compositeEncoder = encoder.beginStructure(serialDesc)
        // Written in index order 0 then 1 to match the descriptor.
        compositeEncoder.encodeLongElement(serialDesc, 0, value.nextTryTimestamp)
        compositeEncoder.encodeIntElement(serialDesc, 1, value.numberOfRetries)
        compositeEncoder.endStructure(serialDesc)
    }
}
