/*
 * A serializable model of one country's phone limit, which toPhoneLimit reduces to the country
 * code and limit.
 */
package app.network.phonelimits

import app.model.phone.PhoneLimit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name does not follow this class's own package.
 */
@Serializable
@SerialName("com.priveno.android.network.model.phoneLimits.PhoneLimitDto")
class PhoneLimitDto(
    val countryName: String,
    val countryCode: String,
    val callPrefix: String,
    val countryPrefix: Int,
    private val phoneLimit: Int
) {
    /**
     * The country name, call prefix and country prefix are dropped.
     */
    fun toPhoneLimit(): PhoneLimit {
        return PhoneLimit(
            countryCode = countryCode,
            phoneLimit = phoneLimit
        )
    }
}
