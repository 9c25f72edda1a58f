/*
 * A serializable wrapper whose data list holds the PhoneLimitDto entries.
 */
package app.network.phonelimits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.phoneLimits.PhoneLimitsDto")
class PhoneLimitsDto(
    val data: List<PhoneLimitDto>
)
