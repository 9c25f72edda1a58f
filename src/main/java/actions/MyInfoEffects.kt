package actions

/** Opens the photo picker for the user's picture. */
object PickUpImage : MyInfoEvent

/** Opens the pass-code screen to change the pass code. */
object ChangePassword : MyInfoEvent

/** Opens the pass-code screen that confirms deleting the account. */
object DeleteAccount : MyInfoEvent

/** Ends a pending progress. */
object ProgressDone : MyInfoEvent

/** Asks whether the edited profile is to be saved. */
object ShowDiscardChangesDialog : MyInfoEvent
