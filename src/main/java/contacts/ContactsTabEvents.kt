package contacts

import app.contacts4.ContactsEvent

/** The add button under the list was tapped. */
object FabTap : ContactsEvent

/** The emergency (call number) slot was tapped. */
object EmergencyContactTapped : ContactsEvent

/** "Add contact" in the emergency slot was tapped. */
object AddContactTapped : ContactsEvent

/** "Add 911" was tapped. */
object Add911ContactTapped : ContactsEvent

/** A dragged item moved from one list position to another. */
data class ContactDragMoved(val from: Int, val to: Int) : ContactsEvent

/** The dragged item was dropped. */
object ContactsOnDragEnded : ContactsEvent

object ContactsBackPressed : ContactsEvent

object ContactsOnFailure : ContactsEvent

object ContactsOnDateFilterApplied : ContactsEvent
