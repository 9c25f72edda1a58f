/*
 * Confirms a Play Billing purchase by passing its original JSON to the repository, catching any
 * thrown exception and passing the result through toUserFailure.
 */
package com.priveno.android.useCases.subscription

import app.common.CommonUtils.toUserFailure
import com.android.billingclient.api.Purchase
import subscription.SubscriptionRepository

class ConfirmSubscriptionUseCase(private val repository: SubscriptionRepository) {

    suspend operator fun invoke(purchase: Purchase) = runCatching {
        repository.confirmSubscription(purchase.originalJson)
    }.mapCatching { Result.success(it) }.toUserFailure()
}
