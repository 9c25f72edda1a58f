/*
 * Connects the view model's effect flow to a ContactsTabEffectCollector built from the caller's
 * launcher, scope, context, dialog state and snackbar host. It also forwards drag-reorder
 * positions to the view model as an ItemMoved event.
 */
package com.priveno.android.ui.home.contactsTab

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import contacts.ContactsTabEffect
import contacts.ContactsTabEvent
import dialog.FragmentStateDiff
import kotlinx.coroutines.CoroutineScope

suspend fun collectContactsTabEffects(
    callPhonePermissionLauncher: ActivityResultLauncher<String>,
    scope: CoroutineScope,
    context: Context,
    onEvent: (ContactsTabEffect) -> Unit,
    showDialog: MutableState<FragmentStateDiff.ContactDialog?>,
    snackbarHostState: SnackbarHostState,
    viewModel: ContactsTabViewModel
) {
    // collect suspends the calling coroutine while effects arrive and hands each one to the same
    // collector instance, in order.
    viewModel.effects.collect(
        ContactsTabEffectCollector(
            callPhonePermissionLauncher,
            scope,
            context,
            onEvent,
            showDialog,
            snackbarHostState,
            viewModel
        )
    )
}

// Reports a drag-reorder of the contact list from one item position to another.
fun moveContactItem(from: C.g_2, to: C.g_2, viewModel: ContactsTabViewModel) {
    // Only the a value of each position is sent, with from first and to second.
    viewModel.handleEvent(ContactsTabEvent.ItemMoved(from.a, to.a))
}
