package contactimport

import app.contacts.intent.ContactIntent
import app.contacts.intent.ContinuationCallback
import app.contacts.intent.DataStoreState

/** Nothing loaded yet: the screen asks for the first load. */
object Idle : DataStoreState

/** The contacts are being read: the list is blank and the progress shows. */
object FilterClearEvent : DataStoreState

object NavigateBack : ContactIntent

/** Filters the loaded contacts by [query]; null or blank shows them all. */
data class SearchContacts(val query: String?) : ContinuationCallback
