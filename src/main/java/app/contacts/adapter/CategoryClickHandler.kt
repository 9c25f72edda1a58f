package app.contacts.adapter

import app.ble.ContactListCallback
import com.priveno.android.model.event.EventCategory

/** What CellAdapter's category list calls when a category is chosen. */
fun interface CategoryClickHandler : ContactListCallback {
    fun onApplicationSelected(category: EventCategory)

    override fun invoke(arg: Any?) = onApplicationSelected(arg as EventCategory)
}
