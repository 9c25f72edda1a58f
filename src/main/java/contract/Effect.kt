package contract

/** What SubscribeFragment does in answer to a SubscriptionAction; ShowSnackBar is one. */
interface Effect

object NavigateBack : Effect

/** The store did not complete the purchase. */
object PurchaseFailed : Effect
