/*
 * Builds the contacts tab screen and its list rows from the view model and the observed UI state.
 * contactsTabContent puts a column, holding the lazy list and any dialogs the state turns on,
 * under a full-size loading indicator. contactItemContent and noContactItemContent build the rows
 * for a real contact and for the placeholder entry. Each builder reads uiState.value while
 * composing, so a state change recomposes it. ContactsTabAction gets a different number at each
 * place: 0 for a contact row, 1 for the placeholder card, and 2 and 3 for the dialogs.
 */
package app.contacts4

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.contact.home.ContactHomeContactList
import app.contact.home.NoContactHomeContactList
import app.contacts.list.ContactsListContent
import app.ui.loading.LoadingIndicator
import com.priveno.android.ui.home.contactsTab.ContactItem
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel
import com.priveno.android.ui.home.contactsTab.PrimaryDialog
import com.priveno.android.ui.home.contactsTab.SecondaryDialog
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * The selected contact comes from the current state, and both clicks and action presses reach the
 * view model as events.
 */
internal fun contactItemContent(
    item: ContactHomeContactList,
    reorderableState: ReorderableLazyListState,
    viewModel: ContactsTabViewModel,
    uiState: State<ContactsTabUiState>,
): @Composable LazyItemScope.() -> Unit = {
    ContactItem(
        item,
        reorderableState,
        uiState.value.selectedContact,
        contactClickCallback(viewModel),
        ContactsTabAction(viewModel, 0),
        contactActionCallback(viewModel),
    )
}

/**
 * The card's content comes from noContactReorderableContent, which reads the placeholder flag from
 * uiState.
 */
internal fun noContactItemContent(
    item: NoContactHomeContactList,
    reorderableState: ReorderableLazyListState,
    viewModel: ContactsTabViewModel,
    uiState: State<ContactsTabUiState>,
): @Composable LazyItemScope.() -> Unit = {
    // The placeholder entry stays in place while the contacts are reordered
    ReorderableItem(
        reorderableState,
        key = item.id,
        enabled = false,
        content = noContactReorderableContent(viewModel, uiState),
    )
}

internal fun contactsTabContent(
    listState: LazyListState,
    uiState: State<ContactsTabUiState>,
    reorderableState: ReorderableLazyListState,
    viewModel: ContactsTabViewModel,
): @Composable (PaddingValues) -> Unit = { paddings ->
    Box(modifier = Modifier) {
        // Only the bottom padding is applied, and only to the column, so the loading indicator
        // still fills the whole Box.
        Column(modifier = Modifier.padding(bottom = paddings.calculateBottomPadding())) {
            // weight(1f) gives the list the column height that the dialogs after it do not use.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                content = ContactsListContent(uiState, reorderableState, viewModel, 1),
            )
            // The two flags are checked separately, so both dialogs appear when both are set.
            if (uiState.value.showPrimaryDialog) {
                PrimaryDialog(ContactsTabAction(viewModel, 2))
            }
            if (uiState.value.showSecondaryDialog) {
                SecondaryDialog(ContactsTabAction(viewModel, 3))
            }
        }
        // It comes after the column in the Box, so it draws over the list.
        LoadingIndicator(Modifier.fillMaxSize(), uiState.value.isLoading)
    }
}
