/*
 * Subscription action that pairs the chosen Subscription item with the Activity hosting it.
 */
package app.plans.ui

import app.plans.Subscription
import android.app.Activity
import contract.SubscriptionAction

data class BuySubscriptionClicked(val activity: Activity, val item: Subscription) : SubscriptionAction
