// Stand-in for Google Play Billing's ProductDetails; its catalogue holds the subscription products that the app queries.
package com.android.billingclient.api

class ProductDetails internal constructor(
    val productId: String,
    val productType: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    object RecurrenceMode {
        const val INFINITE_RECURRING = 1
        const val FINITE_RECURRING = 2
        const val NON_RECURRING = 3
    }

    class SubscriptionOfferDetails internal constructor(
        val basePlanId: String,
        val offerId: String?,
        val offerToken: String,
        val pricingPhases: PricingPhases,
    )

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase internal constructor(val formattedPrice: String, val recurrenceMode: Int)

    internal companion object {
        /** A monthly base plan at [price] and, with [trialOfferId], its free-trial offer. */
        private fun plan(productId: String, basePlanId: String, price: String, trialOfferId: String?) = listOfNotNull(
            SubscriptionOfferDetails(basePlanId, null, "$productId:$basePlanId", PricingPhases(listOf(PricingPhase(price, RecurrenceMode.INFINITE_RECURRING)))),
            trialOfferId?.let {
                SubscriptionOfferDetails(basePlanId, it, "$productId:$basePlanId:$it", PricingPhases(listOf(
                    PricingPhase("Free", RecurrenceMode.FINITE_RECURRING), PricingPhase(price, RecurrenceMode.INFINITE_RECURRING)
                )))
            },
        )

        /**
         * The store's subscriptions: the product ids that SubscriptionManager2 queries, with the base plans, offers
         * and prices of the app's plans (app.subscription.SubscriptionPlans); the app names no base plan for basic.
         */
        val catalogue = listOf(
            ProductDetails("subscription_basic", BillingClient.ProductType.SUBS, emptyList()),
            ProductDetails("subscription_plus", BillingClient.ProductType.SUBS,
                plan("subscription_plus", "plus-subscription-monthly-plan", "$4.99", "plus-subscription-monthly-plan-30-day-trial")),
            ProductDetails("subscription_pro", BillingClient.ProductType.SUBS,
                plan("subscription_pro", "pro-subscription-monthly-plan", "$9.99", "pro-subscription-monthly-plan-30-day-trial")),
            ProductDetails("subscription_international", BillingClient.ProductType.SUBS,
                plan("subscription_international", "international-subscription-monthly-plan", "$11.99", null)),
        )
    }
}
