package actions

/**
 * A one-off effect of the My Info screen, emitted by MyInfoViewModel for MyInfoFragment.
 */
interface MyInfoEvent

/** Shows the "no internet" message. */
object ShowNoInternet : MyInfoEvent

/** Opens the subscriptions screen. */
object OpenSubscriptions : MyInfoEvent
