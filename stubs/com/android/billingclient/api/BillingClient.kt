// Stand-in for Google Play Billing (a billing service): it answers unpaid. It lists its catalogue's subscriptions (ProductDetails), every purchase flow fails with an error response, and queries return only the purchases a test set with setPurchasesForTesting.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        fun enablePendingPurchases(params: PendingPurchasesParams): Builder = this
        fun build(): BillingClient = BillingClient(listener)
    }

    private var ready = false

    fun isReady(): Boolean = ready

    fun startConnection(listener: BillingClientStateListener) {
        ready = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
    }

    fun endConnection() {
        ready = false
    }

    /** The stand-in store has no payment method: every flow ends as BILLING_UNAVAILABLE. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        return BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available in this build.")
    }

    /** The catalogue's products that the query names, each by its id and type. */
    internal fun productDetails(params: QueryProductDetailsParams): ProductDetailsResult =
        ProductDetailsResult(BillingResult(BillingResponseCode.OK, ""), ProductDetails.catalogue.filter { product ->
            params.productList.any { it.productId == product.productId && it.productType == product.productType }
        })

    internal fun purchases(params: QueryPurchasesParams): PurchasesResult =
        PurchasesResult(BillingResult(BillingResponseCode.OK, ""), if (params.productType == ProductType.SUBS) testPurchases else emptyList())

    companion object {
        @Volatile
        private var testPurchases: List<Purchase> = emptyList()

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()

        /** For tests only: the purchases that queryPurchasesAsync will report. */
        @JvmStatic
        fun setPurchasesForTesting(purchases: List<Purchase>) {
            testPurchases = purchases.toList()
        }
    }
}

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult = productDetails(params)

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult = purchases(params)
