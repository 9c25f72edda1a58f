package app.contacts.intent

/** State of the import-contact screen (ImportContactViewModel.state). */
interface ImportContactState

/** What the import-contact screen hands to ImportContactViewModel.handleEvent. */
interface ImportContactAction

/** Navigation emitted by ImportContactViewModel.events. */
interface ContactIntent

/** The back button of the import-contact screen. */
object BackClicked : ImportContactAction
