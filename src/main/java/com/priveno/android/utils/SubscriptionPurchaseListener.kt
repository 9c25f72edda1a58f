/*
 * Receives purchase updates from the billing client and forwards them to SubscriptionManager2. A
 * non-OK result is logged and handed to processPurchaseUpdate, and no purchase state changes. An
 * OK result makes the first listed purchase current, sets the subscription from it and passes
 * every listed purchase to confirm.
 */
package com.priveno.android.utils

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.priveno.android.extensions.withCoroutine

class SubscriptionPurchaseListener(private val subscriptionManager: SubscriptionManager2) :
    PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.d("SubscriptionManager", "Purchase error message: ${billingResult.debugMessage}")
            withCoroutine { subscriptionManager.processPurchaseUpdate(billingResult) }
            return
        }

        // A null or empty list gives null here, which clears the current purchase and
        // subscription.
        val currentPurchase = purchases?.firstOrNull()
        subscriptionManager.currentPurchase = currentPurchase
        subscriptionManager.setCurrentSubscription(currentPurchase)
        purchases?.forEach { purchase ->
            subscriptionManager.confirm(purchase)
        }
    }
}
