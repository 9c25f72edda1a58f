/*
 * Returns the known subscription plans whose product ids appear in the remote Android plan list,
 * with each plan's price taken from the subscription manager.
 */
package com.priveno.android.useCases.subscription

import app.subscription.SubscriptionPlans
import subscription.SubscriptionRepository
import com.priveno.android.utils.SubscriptionManager2

class GetSubscriptionListUseCase(
    private val repository: SubscriptionRepository,
    private val subscriptionManager: SubscriptionManager2
) {
    suspend operator fun invoke() = runCatching {
        repository.fetchRemoteAvailablePlans().android
    }.getOrDefault(listOf()).run {
        // The result keeps this fixed order, not the order of the remote list.
        val subscriptions = listOf(SubscriptionPlans.plus, SubscriptionPlans.pro, SubscriptionPlans.international)
            .filter { contains(it.productId) }

        subscriptions.forEach {
            it.price = subscriptionManager.getPriceForSubscription(it.productId, it.basePlanId)
        }

        subscriptions
    }
}
