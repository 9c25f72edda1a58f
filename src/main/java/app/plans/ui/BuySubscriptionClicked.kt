package app.plans.ui

import app.plans.Subscription
import host.Activity2

/**
 * Action pairing the activity with the chosen subscription item.
 */
data class BuySubscriptionClicked(val activity: Activity2, val item: Subscription) : SubscriptionAction
