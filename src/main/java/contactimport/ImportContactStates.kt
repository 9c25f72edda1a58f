package contactimport

import app.contacts.intent.ContactIntent
import app.contacts.intent.ImportContactAction
import app.contacts.intent.ImportContactState
/** Nothing loaded yet: the screen asks for the first load. */
object Idle : ImportContactState

/** The contacts are being read: the list is blank and the progress shows. */
object FilterClearEvent : ImportContactState

object NavigateBack : ContactIntent

/** Filters the loaded contacts by [query]; null or blank shows them all. */
data class SearchContacts(val query: String?) : ImportContactAction
