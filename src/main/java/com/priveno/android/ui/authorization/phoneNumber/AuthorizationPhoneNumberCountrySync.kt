/*
 * Copies the country from the phone-number screen's UI state onto the authorization view model. It
 * reads the state once per call.
 */
package com.priveno.android.ui.authorization.phoneNumber

import androidx.compose.runtime.State
import com.priveno.android.ui.authorization.AuthorizationViewModel
import app.authorization.phonenumber.AuthPhoneNumberViewState

private suspend fun syncCountry(
    viewModel: AuthorizationViewModel,
    uiState: State<AuthPhoneNumberViewState>,
) {
    val country = uiState.value.country
    viewModel.country = country
}
