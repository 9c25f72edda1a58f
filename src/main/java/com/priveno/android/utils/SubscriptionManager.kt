/*
 * Wraps the Play Billing client to sell and track subscriptions for four paid products, ranked in
 * a fixed order, with "subscription_free" standing for no active purchase. Construction starts the
 * billing connection. Once BillingSetupListener marks it ready, buySubscription loads product
 * details, cached after the first non-empty query, compares the ranks of the current and requested
 * products, and launches the billing flow, adding replacement params when a purchase already
 * exists. Purchase results arrive through the listener, which re-reads owned subscriptions into
 * currentPurchase and pushes the product id to currentPlanView. Billing failures become
 * user-facing messages on connectionStateView.
 */
package com.priveno.android.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.useCases.subscription.ConfirmSubscriptionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import app.plans.BasicPlan
import app.plans.FreePlan
import app.plans.InternationalPlan
import app.plans.PlusPlan
import app.plans.ProPlan

class SubscriptionManager2(context: Context, private val confirmSubscription: ConfirmSubscriptionUseCase) {
    /**
     * Null means no subscription in the PURCHASED state was found. buySubscription uses this to
     * choose between a first purchase and a replacement of the existing one.
     */
    var currentPurchase: Purchase? = null
    var billingReady: Boolean = false

    /**
     * The index in this list is the rank that buySubscription compares, so a product later in the
     * list counts as higher. For example, plus (1) moving to pro (2) is treated as an upgrade.
     */
    private val productIds = listOf("subscription_basic", "subscription_plus", "subscription_pro", "subscription_international")

    /**
     * currentPurchase is still null while this initializer runs, so the flow always starts at
     * "subscription_free" until refreshCurrentPurchase sets a real product.
     */
    private val currentPlan = MutableStateFlow(currentPurchase?.products?.firstOrNull() ?: "subscription_free")
    val currentPlanView = currentPlan.asStateFlow()

    /**
     * A MutableSharedFlow created with no replay drops any message emitted while nothing is
     * collecting it.
     */
    private val connectionState = MutableSharedFlow<String>()
    val connectionStateView = connectionState.asSharedFlow()

    /**
     * This is filled and reused by getAvailableSubscriptions. Only a non-empty list short-circuits
     * later queries.
     */
    var productDetails: List<ProductDetails> = listOf()

    /**
     * The purchases argument is ignored. On OK, owned subscriptions are re-queried instead, so
     * currentPurchase reflects the store's view. Any other code, including USER_CANCELED, becomes
     * a message on connectionState.
     */
    private val listener = PurchasesUpdatedListener { billingResult, _ ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                withCoroutine {
                    refreshCurrentPurchase()
                }
            }
            else -> {
                withCoroutine {
                    connectionState.emit(billingResponseMessage(billingResult.responseCode))
                }
            }
        }
    }

    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(listener)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .build()

    init {
        // BillingSetupListener sets billingReady, which buySubscription needs.
        billingClient.startConnection(BillingSetupListener(this))
    }

    /**
     * Codes not listed here, such as DEVELOPER_ERROR, fall through to the generic message.
     */
    private fun billingResponseMessage(responseCode: Int): String = when (responseCode) {
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "This feature is not supported"
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "Service disconnected. Please confirm you have Internet connection"
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "Subscription service is not available right now. Try again later"
        BillingClient.BillingResponseCode.USER_CANCELED -> "Cancelled"
        BillingClient.BillingResponseCode.NETWORK_ERROR -> "This operation could not be proceeded because of a network error."
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "You already own this item"
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "This subscription is not available in your country"
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "You don't own this item"
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "Something went wrong. Please confirm you have payment method added to your Google account"
        BillingClient.BillingResponseCode.ERROR -> "An error occur while trying to buy subscription"
        else -> "An error occur"
    }

    /**
     * Returns false only when billing is not ready yet. Otherwise it returns true even if the
     * product, plan or offer is not found and no flow is launched, since internalBuySubscription
     * returns nothing.
     */
    suspend fun buySubscription(activity: Activity, productId: String, planId: String?, offerId: String?): Boolean {
        if (!billingReady) {
            return false
        }

        val products = getAvailableSubscriptions()
        // These are the details of the product currently owned, which are needed only to find its
        // rank below.
        val selectedProduct = products.firstOrNull { it.productId == currentPurchase?.products?.firstOrNull() }

        if (currentPurchase == null) {
            // First subscription purchase
            Log.d("SubscriptionManager", "Start buy flow")

            internalBuySubscription(activity, productId, null, planId, offerId)
        } else {
            // Upgrade or downgrade of the existing subscription
            val newProductIndex = productIds.indexOf(productId)
            // If the owned product is missing from the loaded details, this is -1. Any listed new
            // product then takes the upgrade branch.
            val existingProductIndex = productIds.indexOf(selectedProduct?.productId)

            // Equal ranks, or an id not in productIds (index -1), take the else branch. For
            // example, pro (2) to basic (0) goes there.
            if (newProductIndex > existingProductIndex) {
                // Upgrade
                Log.d("SubscriptionManager", "Start upgrade flow")

                val plan = planFor(productId)
                val params = oldSkuParams(currentPurchase?.purchaseToken, plan.maxAlerts)
                internalBuySubscription(activity, productId, params, planId, offerId)
            } else {
                // Downgrade
                Log.d("SubscriptionManager", "Start downgrade flow")
                val plan = planFor(productId)
                val params = oldSkuParams(currentPurchase?.purchaseToken, plan.maxHistoryDays)
                internalBuySubscription(activity, productId, params, planId, offerId)
            }
        }

        return true
    }

    private fun planFor(productId: String) = when (productId) {
        "subscription_basic" -> BasicPlan.BASIC
        "subscription_plus" -> PlusPlan.PLUS
        "subscription_pro" -> ProPlan.PRO
        "subscription_international" -> InternationalPlan.INTERNATIONAL
        else -> FreePlan.FREE
    }

    /**
     * A null token yields null params, so the flow is launched without subscription replacement.
     */
    private fun oldSkuParams(purchaseToken: String?, prorationMode: Int): BillingFlowParams.SubscriptionUpdateParams? {
        return purchaseToken?.let {
            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(it)
                .setSubscriptionReplacementMode(prorationMode)
                .build()
        }
    }

    /**
     * Must run after the connection is ready, because the query goes through billingClient.
     */
    suspend fun getAvailableSubscriptions(): List<ProductDetails> {
        // Return already loaded product details
        if (productDetails.isNotEmpty()) {
            // A failed query caches an empty list, so the next call queries again rather than
            // staying empty.
            return productDetails
        }

        // Set subscription product data
        val productList = productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }

        // query subscription product details
        val queryProductDetailsParams: QueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        val result = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(queryProductDetailsParams)
        }

        val responseCode: Int = result.billingResult.responseCode

        return when (responseCode) {
            BillingResponseCode.OK -> {
                result.productDetailsList.orEmpty()
            }
            else -> {
                Log.d("SubscriptionManager", "queryProductDetailsAsync failed with $responseCode, reason = ${result.billingResult.debugMessage}")
                // Failure is only logged here. Callers see an empty list and treat every product
                // as not found.
                emptyList<ProductDetails>()
            }
        }.also {
            productDetails = it
        }
    }

    /**
     * Returns null when the product, the base plan without an offer, or an infinitely recurring
     * phase is missing.
     */
    suspend fun getPriceForSubscription(productId: String, basePlanId: String): String? {
        val products = getAvailableSubscriptions()
        val chosenProduct = products.firstOrNull { it.productId == productId } ?: return null

        // An offerId of null selects the base plan's own entry, not a promotional offer under it.
        val chosenOffer = chosenProduct.subscriptionOfferDetails?.firstOrNull {
            it.basePlanId == basePlanId && it.offerId == null
        } ?: return null
        // The infinitely recurring phase is the regular price after any trial or intro phases.
        val item = chosenOffer.pricingPhases?.pricingPhaseList?.firstOrNull { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING } ?: return null
        return item.formattedPrice
    }

    suspend fun refreshCurrentPurchase() {
        val purchaseHistory = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        // Pending or other non-PURCHASED entries are skipped. If none is purchased, the plan falls
        // back to "subscription_free" below.
        currentPurchase = purchaseHistory.purchasesList.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }

        setCurrentSubscription(currentPurchase)
    }

    private suspend fun internalBuySubscription(activity: Activity, productId: String, oldSkuParams: BillingFlowParams.SubscriptionUpdateParams?, planId: String?, offerId: String?) {
        val products = getAvailableSubscriptions()
        val selectedProduct = products.firstOrNull { it.productId == productId }

        selectedProduct?.let { product ->
            Log.d("SubscriptionManager", "Selected product: $selectedProduct")

            // planId is compared to basePlanId. A null planId matches only offers whose basePlanId
            // is null.
            val filteredPlans = product.subscriptionOfferDetails?.filter { it.basePlanId == planId }

            filteredPlans?.takeIf { it.isNotEmpty() }?.let { plans ->
                Log.d("SubscriptionManager", "Filtered plans: $filteredPlans")

                // Prefer the requested offer, else the base plan without an offer, else the first plan
                val selectedOffer = if (!offerId.isNullOrBlank() && plans.count { it.offerId == offerId } > 0) {
                    plans.firstOrNull { it.offerId == offerId }
                } else {
                    // An offerId that is blank or not among the plans falls back to the base plan
                    // entry (offerId null). If none exists, the first plan for this base plan is
                    // used.
                    plans.firstOrNull { it.offerId == null } ?: plans.firstOrNull()
                }
                Log.d("SubscriptionManager", "Selected offer: $selectedOffer")

                if (selectedOffer != null) {
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(product)
                            .setOfferToken(selectedOffer.offerToken)
                            .build(),
                    )

                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .apply {
                            if (oldSkuParams != null) {
                                setSubscriptionUpdateParams(oldSkuParams)
                            }
                        }
                        .build()

                    // Start purchase flow
                    val response = billingClient.launchBillingFlow(activity, billingFlowParams)

                    // Only the launch result is checked here. The purchase outcome itself arrives
                    // later through the listener.
                    if (response.responseCode != BillingResponseCode.OK) {
                        withCoroutine {
                            connectionState.emit(billingResponseMessage(response.responseCode))
                        }
                        return
                    }
                }
            }
        }
    }

    suspend fun restorePurchases(): Boolean {
        val response = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        // With no owned subscriptions, nothing is confirmed and the current plan is left
        // unchanged.
        if (response.purchasesList.isEmpty()) {
            return false
        }

        var result = true
        response.purchasesList.forEach {
            // After the first failed confirmation, the rest are skipped. For example, with
            // purchases A, B and C, if B fails, C is never sent and false is returned.
            if (result) {
                result = confirmSubscription.invoke(it).isSuccess
            }
        }
        // The refresh runs whatever the confirmation outcome, so currentPlanView still reflects
        // the store.
        refreshCurrentPurchase()
        return result
    }

    private fun setCurrentSubscription(purchase: Purchase?) {
        currentPurchase = purchase

        // currentPurchase is set synchronously above, while the plan flow update goes through
        // withCoroutine.
        withCoroutine {
            currentPlan.value = purchase?.products?.firstOrNull() ?: "subscription_free"
        }
    }
}
