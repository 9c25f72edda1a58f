package app.contacts.intent

/** State of the import-contact screen (ImportContactViewModel.state). */
interface DataStoreState

/** What the import-contact screen hands to ImportContactViewModel.handleEvent. */
interface ContinuationCallback

/** Navigation emitted by ImportContactViewModel.events. */
interface ContactIntent

/** The back button of the import-contact screen. */
object ImportContactEvent : ContinuationCallback
