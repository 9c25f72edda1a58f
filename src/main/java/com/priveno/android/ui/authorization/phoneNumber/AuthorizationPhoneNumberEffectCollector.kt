/*
 * Turns one-off effects from the phone-number view model into UI actions: it opens a browser,
 * shows or clears a dialog through the shared dialog state, forwards navigation, and moves focus
 * to the input. The screen passes an instance to collect on the effect flow, so emit hands each
 * value to handleEffect in arrival order. Dialog callbacks send the picked country back to the
 * model and then set the dialog state to null, which dismisses the dialog.
 */
package com.priveno.android.ui.authorization.phoneNumber

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import dialogs.CountryPickerDialog
import dialogs.DialogState
import dialogs.ErrorDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.authorization.phonenumber.AlertMessage as ShowError
import app.authorization.phonenumber.CloseScreen as NavigateBack
import app.authorization.phonenumber.CountryCodeSelected
import app.authorization.phonenumber.InitialStateReady
import app.authorization.phonenumber.NoInternetError as ShowDefaultError
import app.authorization.phonenumber.OpenCountryPicker
import app.authorization.phonenumber.OpenWebUrl
import app.authorization.phonenumber.PhoneNumberSaved as NavigateNext

class AuthorizationPhoneNumberEffectCollector(
    private val focusManager: FocusManager,
    private val context: Context,
    private val navigationEffectHandler: (Any) -> Unit,
    private val model: AuthorizationPhoneNumberViewModel,
    private val uiState: MutableState<DialogState?>,
    private val focusRequester: FocusRequester,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        handleEffect(value)
    }

    suspend fun handleEffect(value: Any) {
        // Runs before every effect, so focus drops even for InitialStateReady, which then takes focus
        // back below.
        focusManager.clearFocus(true)
        when (value) {
            is OpenWebUrl -> {
                // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when the supplied context
                // is not an activity.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            OpenCountryPicker -> {
                // The picker callback reports the choice as a model event before clearing the
                // dialog, so the selection and the dismissal happen together.
                uiState.value = CountryPickerDialog { country ->
                    model.handleEvent(CountryCodeSelected(country))
                    uiState.value = null
                }
            }
            is ShowError -> {
                // Literal message text takes priority, and the string resource is resolved only
                // when no text is given; if both are missing, the message is null.
                uiState.value = ErrorDialog(
                    title = value.title,
                    message = value.messageText ?: value.messageRes?.let(context::getString)
                ) { uiState.value = null }
            }
            ShowDefaultError -> {
                uiState.value = ErrorDialog { uiState.value = null }
            }
            NavigateBack, NavigateNext -> {
                navigationEffectHandler.invoke(value)
            }
            InitialStateReady -> {
                // Failures while focusing are ignored
                runCatching {
                    // emit suspends here, so effects emitted after InitialStateReady wait until this
                    // pause ends.
                    delay(500L)
                    focusRequester.requestFocus()
                }
            }
        }
    }
}
