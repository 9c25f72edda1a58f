/*
 * Serializer for ResendCodeTry, plus the class itself, which holds a resend count and a timestamp
 * for the next allowed try. The descriptor puts nextTryTimestamp at index 0 and numberOfRetries at
 * index 1, the reverse of the constructor's parameter order. serialize and deserialize go by these
 * indices. Decoding builds a bit mask that the secondary constructor checks.
 */
package app.model.phone

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

@OptIn(InternalSerializationApi::class)
public object ResendCodeTrySerializer : GeneratedSerializer<ResendCodeTry> {
    override val descriptor : SerialDescriptor

    init {
        val serialDesc = buildClassSerialDescriptor("com.priveno.android.model.ResendCodeTry") {
            // Both elements are required, with no defaults.
            element<Long>("nextTryTimestamp")
            element<Int>("numberOfRetries")
        }
        descriptor = serialDesc
    }

    override fun typeParametersSerializers() : Array<KSerializer<*>> = emptyArray()
    override fun childSerializers() : Array<KSerializer<*>> {
        // Long first, then Int, matching descriptor indices 0 and 1.
        return arrayOf(Long.serializer(), Int.serializer())
    }

    override fun deserialize(decoder : Decoder) : ResendCodeTry {
        val serialDesc = descriptor
        var numberOfRetries = 0
        var nextTryTimestamp: Long = 0
        var flag = true
        // Bit 1 marks nextTryTimestamp as seen and bit 2 marks numberOfRetries.
        var it = 0
        val compositeDecoder = decoder.beginStructure(serialDesc)
        while (flag) {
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
                else -> throw SerializationException("An unknown field for index $idx")
            }
        }
        compositeDecoder.endStructure(serialDesc)
        // Arguments follow the constructor order (retries before timestamp), not the element
        // order. The three-argument overload is chosen by arity and checks the mask.
        return ResendCodeTry(it, numberOfRetries, nextTryTimestamp)
    }

    override fun serialize(encoder : Encoder, value : ResendCodeTry) {
        val serialDesc = descriptor
        val compositeEncoder = encoder.beginStructure(serialDesc)
        // The timestamp is written at index 0 and the retry count at index 1, as in the
        // descriptor.
        compositeEncoder.encodeLongElement(serialDesc, 0, value.nextTryTimestamp)
        compositeEncoder.encodeIntElement(serialDesc, 1, value.numberOfRetries)
        compositeEncoder.endStructure(serialDesc)
    }
}

/**
 * The stored ticket of SMS code resends: how many were sent and when the next one is allowed.
 */
@Serializable(with = ResendCodeTrySerializer::class)
class ResendCodeTry(val numberOfRetries: Int, val nextTryTimestamp: Long) {

    // Used by the serializer; seenFields is the bit mask of the decoded elements.
    @OptIn(InternalSerializationApi::class)
    constructor(seenFields: Int, numberOfRetries: Int, nextTryTimestamp: Long) : this(numberOfRetries, nextTryTimestamp) {
        // Both bits are required. For example, mask 2 means nextTryTimestamp was absent, so this
        // throws after the primary constructor has run and the object is never returned.
        if (3 != (seenFields and 3)) {
            throwMissingFieldException(seenFields, 3, ResendCodeTrySerializer.descriptor)
        }
    }
}
