/*
 * Models one store subscription record and turns it into an app plan: androidProductId folds
 * several product-id spellings into four tier ids or "free", and toAccessLevel checks the expiry
 * before mapping that tier id to a Plan singleton. FREE is a ready-made record whose expiry lies
 * far in the future.
 */
package za

import app.plans.BasicPlan
import app.plans.FreePlan
import app.plans.InternationalPlan
import app.plans.Plan
import app.plans.PlusPlan
import app.plans.ProPlan
import kotlinx.serialization.SerialName
import usermodel.SubscriptionTrialEndingWarningDbo
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.user.UserSubscriptionDbo")
data class UserSubscriptionDbo(
    private var productId: String? = "",
    var packageName: String? = "",
    var isTrial: Boolean? = false,
    var expiresAt: Long? = 0,
    @SerialName("subscription_trial_ending_warning")
    var trialEndingWarning: SubscriptionTrialEndingWarningDbo? = null
) {
    /**
     * Not a constructor parameter; UserSubscriptionsDbo.subscription sets it to show whether the
     * custom or the android record was the one chosen.
     */
    var isCustom: Boolean =false

    val androidProductId: String
        get() {
            // Any productId not listed, including null or an empty string, falls to "free", which
            // toAccessLevel turns into FreePlan.FREE.
            return when (productId) {
                "com.brival.SilentBeacon.Membership.International" -> "subscription_international"
                "com.SilentBeacon.Membership.International" -> "subscription_international"
                "subscription_international" -> "subscription_international"
                "com.brival.SilentBeacon.Membership.Pro" -> "subscription_pro"
                "com.SilentBeacon.Membership.Pro" -> "subscription_pro"
                "subscription_pro" -> "subscription_pro"
                "com.brival.SilentBeacon.Membership.Plus" -> "subscription_plus"
                "com.SilentBeacon.Membership.Plus" -> "subscription_plus"
                "subscription_plus" -> "subscription_plus"
                "com.brival.SilentBeacon.Membership.Basic" -> "subscription_basic"
                "com.SilentBeacon.Membership.Basic" -> "subscription_basic"
                "subscription_basic" -> "subscription_basic"
                else -> "free"
            }
        }

    fun toAccessLevel(): Plan {
        // expiresAt is in seconds; a missing expiry does not count as expired
        val expired = expiresAt != null && expiresAt!!.times(1000) < System.currentTimeMillis()
        if (expired) return FreePlan.FREE
        return when (androidProductId) {
            "subscription_international" -> InternationalPlan.INTERNATIONAL
            "subscription_pro" -> ProPlan.PRO
            "subscription_plus" -> PlusPlan.PLUS
            "subscription_basic" -> BasicPlan.BASIC
            else -> FreePlan.FREE

        }
    }

    companion object {
        /**
         * The millisecond clock, doubled and then read as seconds, keeps this record unexpired.
         */
        val FREE = UserSubscriptionDbo("free", expiresAt = (System.currentTimeMillis() * 2))
    }
}
