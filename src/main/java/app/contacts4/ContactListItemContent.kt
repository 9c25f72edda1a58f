/*
 * Turns one contact row and its callbacks into the body of a reorderable item: a ContactItemCard
 * whose handle, click and drag state are all tied to that row's contact.
 */
package app.contacts4

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.contact.home.ContactHomeContactList
import com.priveno.android.model.contact.Contact
import contacts.ui.ContactItemCard
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * The Boolean the returned lambda receives is the dragging flag, which is passed to the card
 * unchanged.
 */
internal fun contactListItemContent(
    onDragStarted: (Contact) -> Unit,
    item: ContactHomeContactList,
    onDragStopped: () -> Unit,
    onClick: (Contact) -> Unit,
): @Composable ReorderableCollectionItemScope.(Boolean) -> Unit = { isDragging ->
    ContactItemCard(
        Modifier.draggableHandle(
            onDragStarted = dragStartedCallback(onDragStarted, item),
            onDragStopped = { onDragStopped() },
        ),
        item,
        itemClickCallback(onClick, item),
        isDragging,
    )
}
