/*
 * Keeps SubscriptionManager2's billingReady flag in step with the billing client connection. A
 * disconnect clears it, and a finished setup sets it only for an OK response. After an OK setup
 * the manager is asked to refresh the current purchase through withCoroutine; any other response
 * code is only logged with its debug message.
 */
package com.priveno.android.utils

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.priveno.android.extensions.withCoroutine

class BillingSetupListener(private val subscriptionManager: SubscriptionManager2) :
    BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        subscriptionManager.billingReady = false
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val billingResponseCode = billingResult.responseCode
        subscriptionManager.billingReady = billingResponseCode == BillingClient.BillingResponseCode.OK
        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
            withCoroutine { subscriptionManager.refreshCurrentPurchase() }
        } else {
            Log.d(
                "SubscriptionManager",
                "onBillingSetupFinished failed with $billingResponseCode, reason = ${billingResult.debugMessage}"
            )
        }
    }
}
