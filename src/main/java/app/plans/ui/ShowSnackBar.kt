package app.plans.ui

import messages.SnackBarMessage

/**
 * Event carrying the message for a snack bar.
 */
data class ShowSnackBar(val message: SnackBarMessage) : SubscriptionEvent
