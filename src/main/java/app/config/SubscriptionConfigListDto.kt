/*
 * Maps a serialized config with three optional subscription tiers to the domain
 * SubscriptionConfigList, converting each tier that is present and leaving absent ones null.
 */
package app.config

import com.priveno.android.model.config.SubscriptionConfigList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.config.SubscriptionConfigListDto")
data class SubscriptionConfigListDto(
    val plus: SubscriptionConfigDto? = null,
    val pro: SubscriptionConfigDto? = null,
    val international: SubscriptionConfigDto? = null,
) {
    /**
     * A tier missing from the payload defaults to null and stays null in the result, because each
     * conversion runs only through a safe call.
     */
    fun toSubscriptionConfigList(): SubscriptionConfigList {
        return SubscriptionConfigList(
            plus = plus?.toSubscriptionConfig(),
            pro = pro?.toSubscriptionConfig(),
            international = international?.toSubscriptionConfig()
        )
    }
}
