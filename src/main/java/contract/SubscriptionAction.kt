package contract

/** Input on the plans screen (SubscribeViewModel.handleEvent); BuySubscriptionClicked is one. */
interface SubscriptionAction

/** The toolbar's back button. */
object BackPressed : SubscriptionAction

object RestorePurchasesClicked : SubscriptionAction
