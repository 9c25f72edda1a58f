/*
 * Supplies the placeholder row's body: a NoContactCard showing the state's isPlaceholderActive
 * flag.
 */
package app.contacts4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.contact.card.NoContactCard
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * The dragging flag is ignored, because this item is created with reordering disabled.
 */
internal fun noContactReorderableContent(
    viewModel: ContactsTabViewModel,
    uiState: State<ContactsTabUiState>,
): @Composable ReorderableCollectionItemScope.(Boolean) -> Unit = {
    NoContactCard(uiState.value.isPlaceholderActive, ContactsTabAction(viewModel, 1))
}
