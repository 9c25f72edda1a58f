/*
 * Picks which of the per-platform subscription records applies: subscription prefers an unexpired
 * custom record unless an android record maps to a plan of equal or higher priority, then falls
 * back to an unexpired android record, and otherwise returns UserSubscriptionDbo.FREE.
 */
package za

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.user.UserSubscriptionsDbo")
data class UserSubscriptionsDbo(
    var android: UserSubscriptionDbo? = null,
    var ios: UserSubscriptionDbo? = null,
    var custom: UserSubscriptionDbo? = null,
) {

    val subscription: UserSubscriptionDbo
        get() {
            // Expiry is compared in seconds, and a null custom record or null expiresAt counts as
            // 0, so it is treated as expired.
            if (custom?.expiresAt ?: 0 > System.currentTimeMillis() / 1000) {
                //so that if android is better deal it goes below and uses android
                if (android == null) {
                    custom?.isCustom =true
                    return custom!!
                }

                if (android?.toAccessLevel()!!.priority < custom?.toAccessLevel()!!.priority) {
                    custom?.isCustom =true
                    return custom!!
                }
            }
            if (android?.expiresAt ?: 0 > System.currentTimeMillis() / 1000) {
                android?.isCustom =false
                return android!!
            }
            return UserSubscriptionDbo.FREE
        }
}
