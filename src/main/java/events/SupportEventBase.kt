package events

/**
 * Both what the support screen sends to SupportViewModel (ItemClicked, RefreshOnlineHelp,
 * SupportEvent) and what the view model sends back (OnlineHelpLoaded, OpenDialer, OpenUrl,
 * ShowSupport, NoInternetError).
 */
interface SupportEventBase

/** The screen was shown: load the online-help rows. */
object RefreshOnlineHelp : SupportEventBase

/** Leave the support screen (the answer to SupportEvent, the toolbar's back button). */
object ShowSupport : SupportEventBase

/** The profile could not be loaded for want of a connection. */
object NoInternetError : SupportEventBase
