/*
 * Turns each effect from the contacts tab view model into a UI action. Dialogs are shown by
 * writing a ContactDialog into the shared showDialog state, and their dismiss callbacks set that
 * state back to null. Confirm callbacks send an event back to the view model. The snackbar runs in
 * a coroutine on the given scope, the call permission goes through the launcher, and progress and
 * navigation effects are passed on unchanged to onEvent.
 */
package com.priveno.android.ui.home.contactsTab

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import contacts.ContactsTabEffect
import contacts.ContactsTabEvent
import dialog.FragmentStateDiff
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import navigation.openAppSettings

class ContactsTabEffectCollector(
    val callPhonePermissionLauncher: ActivityResultLauncher<String>,
    val scope: CoroutineScope,
    val context: Context,
    val onEvent: (ContactsTabEffect) -> Unit,
    val showDialog: MutableState<FragmentStateDiff.ContactDialog?>,
    val snackbarHostState: SnackbarHostState,
    val viewModel: ContactsTabViewModel
) : FlowCollector<ContactsTabEffect> {

    /**
     * Called once for each effect the flow delivers. No branch suspends, so collecting the next
     * effect never waits on a dialog or snackbar.
     */
    override suspend fun emit(effect: ContactsTabEffect) {
        when (effect) {
            is ContactsTabEffect.DismissProgress -> onEvent(effect)
            is ContactsTabEffect.RequestCallPermission -> {
                // The result of the permission request comes back through the launcher's own
                // callback, not through this collector.
                callPhonePermissionLauncher.launch(Manifest.permission.CALL_PHONE)
            }
            is ContactsTabEffect.ShowLimitReachedDialog -> {
                // Assigning a new dialog replaces whatever dialog the state held. The trailing
                // lambda clears it again.
                showDialog.value = FragmentStateDiff.ContactDialog(
                    2132017505,
                    2132017836,
                    2132017323
                ) { showDialog.value = null }
            }
            is ContactsTabEffect.ShowUpgradeDialog -> {
                showDialog.value = FragmentStateDiff.ContactDialog(
                    2132017505,
                    2132017614,
                    2132017323
                ) { showDialog.value = null }
            }
            is ContactsTabEffect.ShowSnackbar -> {
                // showSnackbar suspends until the snackbar is gone, so it runs in its own
                // coroutine instead of holding up emit.
                scope.launch {
                    snackbarHostState.showSnackbar(context.getString(2132017713))
                }
            }
            is ContactsTabEffect.ShowDeleteConfirmation -> {
                // The positive listener only sends DeleteConfirmed to the view model; the deletion
                // itself happens there.
                showDialog.value = FragmentStateDiff.ContactDialog(
                    titleRes = 2132017715,
                    messageRes = 2132017275,
                    negativeButtonTextRes = 2132017188,
                    positiveButtonClickListener = { viewModel.handleEvent(ContactsTabEvent.DeleteConfirmed) },
                    negativeButtonClickListener = { showDialog.value = null }
                )
            }
            is ContactsTabEffect.ShowRemoveConfirmation -> {
                // The message is resolved to a string with this collector's context when the
                // effect arrives, while the other texts are passed as ids.
                showDialog.value = FragmentStateDiff.ContactDialog(
                    titleRes = 2132017836,
                    message = context.getString(2132017155),
                    negativeButtonTextRes = 2132017323,
                    positiveButtonClickListener = { viewModel.handleEvent(ContactsTabEvent.RemoveConfirmed) }
                ) { showDialog.value = null }
            }
            is ContactsTabEffect.OpenAppSettings -> {
                context.openAppSettings()
            }
            is ContactsTabEffect.AddContactClicked,
            is ContactsTabEffect.OpenAdd911ContactFragment,
            is ContactsTabEffect.NavigateToSubscription,
            is ContactsTabEffect.OpenContactDetail -> onEvent(effect)
        }
    }
}
