/*
 * Reads an opt-in status from a JSON string, mapping the three known words to their states and any
 * other word to Undefined; writing emits nothing.
 */
package app.serializers

import com.priveno.android.model.contact.OptInStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

class OptInStatusSerializer : KSerializer<OptInStatus> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.priveno.android.model.contact.OptInStatusSerializer") { }

    override fun deserialize(decoder: Decoder): OptInStatus {
        // Requires the JSON format; any other decoder fails this cast with a ClassCastException.
        decoder as JsonDecoder
        // Matching is exact and case-sensitive, so "Approved" maps to Undefined.
        return decoder.decodeString().let {
            when (it) {
                "approved" -> OptInStatus.Approved
                "revoked" -> OptInStatus.Revoked
                "requested" -> OptInStatus.Requested
                else -> OptInStatus.Undefined
            }
        }
    }

    override fun serialize(encoder: Encoder, value: OptInStatus) {
        // Nothing is written for this type.
    }
}
