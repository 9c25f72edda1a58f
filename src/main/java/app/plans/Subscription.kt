/*
 * Describes one purchasable plan for display, holding its price, product, base plan and offer ids
 * and an optional trial-ending warning. The subscribe button label depends on two things: whether
 * the plan is the current subscription, and whether its warning is active now. copyWith rebuilds a
 * plan with a new current-subscription flag, expiry and warning, and carries every other
 * constructor field over unchanged.
 */
package app.plans

data class Subscription(
    val title: String,
    val description: String,
    val items: List<ListItem>,
    var price: String?,
    val isMostPopular: Boolean,
    val productId: String,
    val basePlanId: String,
    val offerId: String?,
    val isCurrentSubscription: Boolean = false,
    val expiresAt: Long,
    val trialExpireNotice: TrialWarning?,
) {
    /**
     * selected is declared outside the constructor, so the generated equals, hashCode and copy
     * ignore it, and copyWith leaves it false.
     */
    var selected: Boolean = false

    /** Label for the subscribe button, with the monthly price when it is known. */
    fun getButtonText(): String {
        // A current plan with no active warning gets the Subscribed wording, for example price
        // 4.99 gives "Subscribed for  4.99 / month"; any other plan falls through to the Subscribe
        // wording.
        if(isCurrentSubscription && !isActive()) {
            return price?.let {
                "Subscribed for  $it / month"
            } ?: "Subscribed"
        }

        return price?.let {
            "Subscribe for  $it / month"
        } ?: "Subscribe now"
    }


    /** True while the trial warning is inside its date range, visible and has text. */
    fun isActive(): Boolean {
        trialExpireNotice?.let {
            // Milliseconds are divided down to seconds, so startDate and endDate are compared in
            // seconds, with both ends of the window inclusive.
            val currentTime = System.currentTimeMillis() / 1000
            return it.startDate <= currentTime
                    && it.endDate >= currentTime
                    && it.isVisible
                    && !it.warningText.isBlank()
        }
        // With no warning attached, the plan never counts as active.
        return false
    }


    companion object {
        fun copyWith(subscription: Subscription, isCurrentSubscription: Boolean, expiresAt: Long, trialNotice: TrialWarning?) = Subscription(
            title = subscription.title,
            description = subscription.description,
            items = subscription.items,
            price = subscription.price,
            isMostPopular = subscription.isMostPopular,
            productId = subscription.productId,
            basePlanId = subscription.basePlanId,
            offerId = subscription.offerId,
            isCurrentSubscription = isCurrentSubscription,
            expiresAt = expiresAt,
            trialExpireNotice = trialNotice
        )
    }

}
