/*
 * Renders the home contacts tab from ContactsTabViewModel's state and turns every tap, drag and
 * lifecycle event into a view model event. Effects are read once per view model. The permission
 * request, the two subscription dialogs, the loading-error snackbar and app settings are handled
 * here, and every other effect goes to onEvent. The list and the reorder library share one
 * LazyListState, and row keys from itemKey keep each entry's state while it moves.
 */
package com.priveno.android.ui.home.contactsTab

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.contact.home.ContactDropPlace
import app.contact.home.ContactHomeContactList
import app.contact.home.HomeListItem
import app.contact.home.NoContactHomeContactList
import app.contacts4.ContactActionClicked
import app.contacts4.ContactDragStarted
import app.contacts4.ContactItemPressed
import app.theme.AppColors
import com.priveno.android.R
import contacts.Add911ContactTapped
import contacts.AddContactTapped
import contacts.ContactDragMoved
import contacts.ContactsOnDragEnded
import contacts.ContactsTabEffect
import contacts.EmergencyContactTapped
import contacts.FabTap
import homelist.ContactHomeHeader
import kotlinx.coroutines.launch
import navigation.openAppSettings
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * The contacts tab: headers, contacts and drop places as ContactsTabViewModel builds them. A
 * contact is moved by its handle; effects that leave the tab go to [onEvent], the others are
 * shown here.
 */
@Composable
fun ContactsTabScreen(onEvent: (ContactsTabEffect) -> Unit) {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so recomposition
    // reuses it.
    val viewModel: ContactsTabViewModel = viewModel()
    // collectAsState without an initial value needs a StateFlow, so the current state is read at
    // once and each new one recomposes.
    val state by viewModel.stateFlow.collectAsState()
    val context = LocalContext.current
    // Tied to this composition; snackbars launched in it are cancelled when the tab leaves.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The message of the dialog on screen, or null.
    var dialogMessage by remember { mutableStateOf<Int?>(null) }

    // A granted permission retries the pending call-number change.
    val callPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.handleEvent(EmergencyContactTapped)
    }

    // Keyed on the view model, so collection starts once and restarts only for a new instance; it
    // stops when the tab leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effectFlow.collect { effect ->
            when (effect) {
                is ContactsTabEffect.RequestCallPermission -> callPermissionLauncher.launch(Manifest.permission.CALL_PHONE)
                // Both dialogs reuse the one AlertDialog below, whose confirm leads to the
                // subscription; a later dialog effect replaces the message on screen.
                ContactsTabEffect.ShowLimitReachedDialog -> dialogMessage = R.string.contact_limit_reached
                ContactsTabEffect.ShowUpgradeDialog -> dialogMessage = R.string.upgrade_to_add_contacts
                // showSnackbar suspends until the snackbar is gone, so it runs in its own
                // coroutine and the effect loop keeps reading.
                ContactsTabEffect.ShowSnackbar -> scope.launch {
                    snackbarHostState.showSnackbar(context.getString(R.string.contacts_loading_error_message))
                }
                ContactsTabEffect.OpenAppSettings -> context.openAppSettings()
                else -> onEvent(effect)
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on owner and view model: a change removes the old observer and adds a new one with a
    // fresh LifecycleResumeHandler.
    DisposableEffect(lifecycleOwner, viewModel) {
        val resumeHandler = LifecycleResumeHandler(scope, viewModel)
        // Every lifecycle event of the owner goes to the handler together with its source.
        val observer = LifecycleEventObserver { source, event -> resumeHandler(source, event) }
        // A newly added observer is brought up to the owner's current state, so an owner that is
        // already resumed still reports its create, start and resume events.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing it on dispose keeps the handler from outliving the tab.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Shared by the LazyColumn and the reorder state, which reads item positions from it.
    val listState = rememberLazyListState()
    // from and to are indexes in the whole list, headers and drop places included. For example,
    // dragging the contact at index 1, just under a header at 0, past the next row sends
    // ContactDragMoved(1, 2).
    val reorderableState = rememberReorderableLazyListState(listState) { from, to ->
        viewModel.handleEvent(ContactDragMoved(from.index, to.index))
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppColors.background,
    ) { paddings ->
        Box(modifier = Modifier.fillMaxSize().padding(paddings)) {
            // weight(1f) gives the list all the height the button leaves over, and the button
            // stays at the bottom.
            Column(modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    state = listState,
                ) {
                    // Keys must be unique in the list, so no two shown contacts may share a phone;
                    // the keys let rows keep their state while the order changes.
                    itemsIndexed(state.contacts, key = { _, item -> itemKey(item) }) { _, item ->
                        when (item) {
                            is ContactHomeHeader -> Column(modifier = Modifier.padding(16.dp, 12.dp)) {
                                Text(stringResource(item.title), color = AppColors.textPrimary)
                                // A resource id of 0 means no subtitle, and likewise no guide, so
                                // that line is left out.
                                if (item.subtitle != 0) Text(stringResource(item.subtitle), color = AppColors.textPrimary)
                                if (item.guide != 0) Text(stringResource(item.guide), color = AppColors.textPrimary)
                            }
                            is ContactHomeContactList -> ReorderableItem(reorderableState, key = itemKey(item)) {
                                val contact = item.contact
                                // Tapping the row sends ContactItemPressed and the radio button
                                // sends ContactActionClicked; selected rows get the selected
                                // background.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(if (contact.isSelected) AppColors.selectedBackground else AppColors.surface)
                                        .clickable { viewModel.handleEvent(ContactItemPressed(contact)) }
                                        .padding(16.dp, 8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The radio only reflects isSelected; any change has to come
                                    // back through the state.
                                    RadioButton(
                                        selected = contact.isSelected,
                                        onClick = { viewModel.handleEvent(ContactActionClicked(contact)) },
                                    )
                                    // Takes the width between the radio and the handle, pushing
                                    // the handle to the end.
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(contact.fullName, color = AppColors.textPrimary)
                                        Text(contact.formattedPhone, color = AppColors.textPrimary)
                                    }
                                    // Only this handle starts a drag. A drag sends
                                    // ContactDragStarted, then ContactDragMoved from the reorder
                                    // callback for each move, then ContactsOnDragEnded.
                                    Text(
                                        "≡",
                                        color = AppColors.textPrimary,
                                        modifier = Modifier.padding(8.dp).draggableHandle(
                                            onDragStarted = { viewModel.handleEvent(ContactDragStarted(contact)) },
                                            onDragStopped = { viewModel.handleEvent(ContactsOnDragEnded) },
                                        ),
                                    )
                                }
                            }
                            is NoContactHomeContactList -> Row(modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
                                // Instead of a contact row, two buttons send AddContactTapped and
                                // Add911ContactTapped.
                                TextButton(onClick = { viewModel.handleEvent(AddContactTapped) }) {
                                    Text(stringResource(R.string.chooseAnEmergencyContact))
                                }
                                TextButton(onClick = { viewModel.handleEvent(Add911ContactTapped) }) {
                                    Text(stringResource(R.string.add_911_contact))
                                }
                            }
                            is ContactDropPlace -> Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                }
                // Sends FabTap whatever the list holds.
                Button(
                    onClick = { viewModel.handleEvent(FabTap) },
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                ) {
                    Text(stringResource(R.string.add_contact))
                }
            }
            // Drawn centred over the list in the Box while the state is loading.
            if (state.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors.progressColor)
            }
        }
    }

    // Shown while a message is set. OK clears it and forwards NavigateToSubscription for either
    // message, while cancel or a tap outside only clears it.
    dialogMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { dialogMessage = null },
            text = { Text(stringResource(message)) },
            confirmButton = {
                TextButton(onClick = {
                    dialogMessage = null
                    onEvent(ContactsTabEffect.NavigateToSubscription)
                }) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { dialogMessage = null }) { Text(stringResource(R.string.cancel)) }
            },
        )
    }
}

/** A key that stays with an entry while the list is reordered: a contact is keyed by its phone. */
private fun itemKey(item: HomeListItem): Any = when (item) {
    is ContactHomeHeader -> "header-${item.title}"
    is ContactHomeContactList -> "contact-${item.contact.phone}"
    is NoContactHomeContactList -> "empty-${item.id}"
    is ContactDropPlace -> "drop-${item.id}"
    else -> System.identityHashCode(item)
}
