// Stand-in for Google Play Billing's Purchase, read from its JSON as the real one is.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    private val json = JSONObject(originalJson)

    val products: List<String>
        get() = json.optJSONArray("productIds")?.let { a -> (0 until a.length()).map { a.getString(it) } }
            ?: listOfNotNull(json.optString("productId").takeIf { it.isNotEmpty() })

    val purchaseToken: String get() = json.optString("purchaseToken", json.optString("token"))

    val orderId: String? get() = json.optString("orderId").takeIf { it.isNotEmpty() }

    val purchaseTime: Long get() = json.optLong("purchaseTime")

    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", true)

    val isAutoRenewing: Boolean get() = json.optBoolean("autoRenewing")

    /** JSON purchaseState 4 is pending; any other value is purchased, as Play writes them. */
    val purchaseState: Int
        get() = if (json.optInt("purchaseState", 0) == 4) PurchaseState.PENDING else PurchaseState.PURCHASED

    override fun toString(): String = "Purchase. Json: $originalJson"
}
