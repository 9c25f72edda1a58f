/*
 * Serializable pair of a country code and an integer limit. The public two-argument constructor
 * builds it directly. The mask-checked constructor is the one PhoneLimitSerializer calls after
 * decoding.
 */
package app.model.phone

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = PhoneLimitSerializer::class)
public class PhoneLimit {
    val countryCode : String
    val phoneLimit : Int

    // Used by the serializer; seenFields is the bit mask of the decoded elements.
    @OptIn(InternalSerializationApi::class)
    public constructor(seenFields : Int, countryCode : String?, phoneLimit : Int) {
        // Both bits must be set. A mask of 1 (no phoneLimit) or 2 (no countryCode) throws before
        // the !! below is reached.
        if (3 != (seenFields and 3)) {
            throwMissingFieldException(seenFields, 3, PhoneLimitSerializer.descriptor)
        }
        this.countryCode = countryCode!!
        this.phoneLimit = phoneLimit
    }

    public constructor(countryCode : String, phoneLimit : Int) {
        this.countryCode = countryCode
        this.phoneLimit = phoneLimit
    }

    public companion object
}
