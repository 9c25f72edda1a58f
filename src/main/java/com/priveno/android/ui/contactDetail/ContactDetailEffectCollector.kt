/*
 * Turns each effect from the contact-detail view model into a UI action. Navigation effects go to
 * the injected handler. Confirmations, errors and permission prompts become a DialogState written
 * into the shared mutable state, which the screen renders. Call info appears as a snackbar. Call
 * permission is requested through the passed launcher, and settings are opened directly. Every
 * dialog callback resets the state to null, which removes the dialog.
 */
package com.priveno.android.ui.contactDetail

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.priveno.android.R
import dialog.DialogState
import app.common.PermissionUtils
import detail.CallContactEffect as CallEffect
import detail.CloseScreenEffect as AccountDeletedEffect
import detail.ConfirmCallEffect
import detail.ConfirmDeleteEffect
import detail.ContactDetailEffect
import detail.ContactDetailEvent
import detail.LiveMapEffect
import detail.NavigateBackEffect
import app.contact.detail.NoInternetEffect
import detail.PhonePermissionEffect
import detail.ReauthEffect
import detail.RequestCallPermissionEffect as CallPermissionEffect
import detail.SettingsEffect
import app.contact.detail.ShowMessageEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import navigation.openAppSettings

/**
 * Interprets incoming effects for [ContactDetailFragment]
 */
class ContactDetailEffectCollector(
	private val navigationHandler: (ContactDetailEffect) -> Unit,
	private val scope: CoroutineScope,
	private val locationPermissionRequest: ActivityResultLauncher<String>,
	private val context: Context,
	private val dialog: MutableState<DialogState?>,
	private val viewModel: ContactDetailViewModel,
	private val snackbarHostState: SnackbarHostState
) : FlowCollector<ContactDetailEffect> {
	/**
	 * A call without CALL_PHONE re-enters this method with PhonePermissionEffect, so that branch
	 * builds the settings dialog.
	 */
	override suspend fun emit(value: ContactDetailEffect) {
		when (value) {
			is LiveMapEffect, AccountDeletedEffect, NavigateBackEffect ->
				navigationHandler(value)
			// The call needs CALL_PHONE; without it the user is sent to the settings dialog.
			is CallEffect ->
				if (PermissionUtils.hasCallPhonePermission(context)) navigationHandler(value) else emit(PhonePermissionEffect)
			// The dialog is cleared before the Delete event is sent. The confirm action therefore
			// takes effect only once, and a later effect can replace the state without a stale
			// dialog.
			ConfirmDeleteEffect -> {
				dialog.value = DialogState(
					titleRes = R.string.delete_contact_title,
					messageRes = R.string.delete_contact_message,
					onConfirm = {
						dialog.value = null
						viewModel.onEvent(ContactDetailEvent.Delete)
					},
					onDismiss = {
						dialog.value = null
					}
				)
			}
			// The dialog has only a dismiss action and no title or message resources set here, so
			// its content comes from DialogState's defaults.
			NoInternetEffect -> {
				dialog.value = DialogState(
					onDismiss = {
						dialog.value = null
					}
				)
			}
			// showSnackbar suspends until the snackbar is gone. Launching it in the screen scope
			// keeps emit from blocking the collection of later effects.
			ConfirmCallEffect -> scope.launch {
				snackbarHostState.showSnackbar(
					message = context.getString(R.string.toast_call_info)
				)
			}
			// Confirming closes the dialog; the user signs in again from the start screen.
			ReauthEffect -> {
				dialog.value = DialogState(
					titleRes = R.string.title_reauth_error_dialog,
					messageRes = R.string.dialog_message_reauth_error,
					onConfirm = {
						dialog.value = null
					},
					onDismiss = {
						dialog.value = null
					}
				)
			}
			is ShowMessageEffect -> {
				// A literal message takes precedence over the resource. If both are null, the
				// dialog gets a null message.
				dialog.value = DialogState(
					message = value.message ?: value.messageRes?.let { context.getString(it) },
					onDismiss = {
						dialog.value = null
					}
				)
			}
			PhonePermissionEffect -> {
				// Confirming closes the dialog before it leaves for the system app settings, so
				// the dialog is gone when the user returns.
				dialog.value = DialogState(
					title = "",
					messageRes = R.string.contact_detail_phone_permission_dialog_text,
					confirmText = "Go to settings",
					dismissText = "Cancel",
					onConfirm = {
						dialog.value = null
						context.openAppSettings()
					},
					onDismiss = {
						dialog.value = null
					}
				)
			}
			CallPermissionEffect -> {
				// The grant or denial is delivered to the callback registered when this launcher
				// was created in ContactDetailScreen, not back to this class.
				locationPermissionRequest.launch(Manifest.permission.CALL_PHONE)
			}
			SettingsEffect -> {
				context.openAppSettings()
			}
		}
	}

}
