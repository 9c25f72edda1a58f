/*
 * Immutable subscription screen state: a loading flag, the subscription items, their config list
 * and an optional connection string that defaults to null.
 */
package app.plans.ui

import app.plans.Subscription
import com.priveno.android.model.config.SubscriptionConfigList

data class SubscribeViewState(
    val isLoading: Boolean,
    val items: List<Subscription>,
    val subscriptionConfigs: SubscriptionConfigList,
    /** The store connection's last response message (SubscriptionManager2.connectionStateView). */
    val isConnected: String? = null,
)
