package collector

import com.priveno.android.utils.premium.PremiumManagerNormalImpl
import kotlinx.coroutines.flow.FlowCollector
import za.UserSubscriptionsDbo

/**
 * Takes the store's current product id with the member's stored subscriptions and re-evaluates
 * the plan. No stored subscriptions count as the free subscription.
 */
class PremiumChangeCollector(
    private val manager: PremiumManagerNormalImpl,
) : FlowCollector<Pair<String, UserSubscriptionsDbo?>> {

    override suspend fun emit(value: Pair<String, UserSubscriptionsDbo?>) {
        manager.subscriptionKey = value.first
        manager.userSubscription = (value.second ?: UserSubscriptionsDbo()).subscription
        manager.emitPremiumChanged()
    }
}
