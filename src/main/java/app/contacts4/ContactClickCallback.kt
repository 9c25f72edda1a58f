package app.contacts4

import androidx.compose.ui.geometry.Offset
import app.contact.home.ContactHomeContactList
import com.priveno.android.model.contact.Contact

/**
 * The touch offset is ignored; only this item's contact is reported when a drag starts.
 */
internal fun dragStartedCallback(
    onDragStarted: (Contact) -> Unit,
    item: ContactHomeContactList,
): (Offset) -> Unit = {
    onDragStarted(item.contact)
}

// Always reports the contact of the item, not the one passed in
internal fun itemClickCallback(
    onClick: (Contact) -> Unit,
    item: ContactHomeContactList,
): (Contact) -> Unit = {
    onClick(item.contact)
}
