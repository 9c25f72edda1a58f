/*
 * Decodes subscription settings and converts them to SubscriptionConfig, defaulting missing days
 * to 90 and a missing description to an empty string.
 */
package app.config

import com.priveno.android.model.config.SubscriptionConfig
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionConfigDto(
    val days: Int? = null,
    val description: String? = null
) {
    fun toSubscriptionConfig() =
        SubscriptionConfig(days ?: 90, description ?: "")
}
