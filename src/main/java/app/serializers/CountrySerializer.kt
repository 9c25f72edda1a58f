/*
 * Converts a picker Country to and from a four-field structure of code, name, dial code and full
 * dial code. The descriptor fixes the field indices that both directions use. Decoding collects
 * the fields in whatever order the input gives them, then builds a Country with an empty string
 * for any field that was absent. Encoding always writes all four fields, so a round trip can turn
 * an empty full dial code into the dial code.
 */
package app.serializers

import com.evvalor.countrycodepicker.Country
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Fields are matched by index; indices 0 to 3 here must stay in the same order as in serialize.
 */
object CountrySerializer : KSerializer<Country> {
    /**
     * Element order here defines indices 0 to 3, and fullDialCode is the only element declared
     * nullable.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.evvalor.countrycodepicker.Country") {
        element<String>("code")
        element<String>("name")
        element<String>("dialCode")
        element<String?>("fullDialCode")
    }

    override fun deserialize(decoder: Decoder): Country {
        // Locals start as null so an absent field stays unset until the empty-string fallback when
        // the Country is built.
        var countryCode: String? = null
        var countryName: String? = null
        var dialCode: String? = null
        var fullDialCode: String? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                // Indices arrive in input order, not necessarily 0 to 3; DECODE_DONE ends the loop
                // and any other index throws.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> countryCode = decodeStringElement(descriptor, 0)
                    1 -> countryName = decodeStringElement(descriptor, 1)
                    2 -> dialCode = decodeStringElement(descriptor, 2)
                    // Decoded as nullable so an explicit null for fullDialCode is accepted rather
                    // than failing.
                    3 -> fullDialCode = decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("Unexpected index $index")
                }
            }
        }

        // For example, input holding only code "US" yields a Country with name, dial code and full
        // dial code all set to "".
        return Country().apply {
            this.countryCode = countryCode ?: ""
            this.countryName = countryName ?: ""
            this.dialCode = dialCode ?: ""
            this.fullDialCode = fullDialCode ?: ""
        }
    }

    override fun serialize(encoder: Encoder, value: Country) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.countryCode)
            encodeStringElement(descriptor, 1, value.countryName)
            encodeStringElement(descriptor, 2, value.dialCode)
            // Falls back to the plain dial code when no fuller value is stored.
            val fullDialCode = value.fullDialCode?.takeIf { it.isNotEmpty() } ?: value.dialCode
            // For example, fullDialCode "" with dialCode "+1" writes "+1"; the empty string is
            // written only when both values are missing.
            encodeStringElement(descriptor, 3, fullDialCode ?: "")
        }
    }
}
