/*
 * Draws the phone number screen from AuthPhoneNumberViewState alone and keeps no state of its own.
 * The back arrow and every number edit go out as PhoneNumberEvent values through onEvent, while
 * choosing a country and continuing use their own callbacks. The caller owns scrolling and focus
 * through the passed ScrollState and FocusRequester.
 */
package com.priveno.android.ui.authorization.phoneNumber

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.authorization.phonenumber.AuthPhoneNumberViewState
import app.authorization.phonenumber.CloseClicked
import app.authorization.phonenumber.PhoneNumberChanged
import app.authorization.phonenumber.PhoneNumberEvent
import app.input.TextInputValue
import app.theme.AppTypography
import com.priveno.android.R

/**
 * The phone number screen's content: back, the country card, the number, the policy text (its
 * links open through the view model) and Continue, or a progress while a request runs.
 */
@Composable
fun AuthorizationPhoneNumberScreenBody(
    viewState: AuthPhoneNumberViewState,
    scrollState: ScrollState,
    paddingValues: PaddingValues,
    focusRequester: FocusRequester,
    onPolicyClick: () -> Unit,
    onCountryClick: () -> Unit,
    onContinueClick: () -> Unit,
    onEvent: (PhoneNumberEvent) -> Unit,
) {
    // The caller's padding comes first and the 16 dp margin sits inside it; verticalScroll comes
    // last, so the whole column scrolls within that padded area.
    Column(
        modifier = Modifier.fillMaxSize().padding(paddingValues).padding(16.dp).verticalScroll(scrollState)
    ) {
        // clickable before padding makes the 8 dp around the arrow part of its touch area.
        Text(
            text = "<",
            style = AppTypography.bodyBase18,
            modifier = Modifier.clickable { onEvent(CloseClicked) }.padding(8.dp)
        )
        // With no country chosen the prompt string shows; otherwise it reads like "France (+33)",
        // and tapping either one calls onCountryClick.
        Text(
            text = viewState.country?.let { "${it.countryName} (${it.dialCode})" } ?: stringResource(R.string.choose_your_country),
            style = AppTypography.bodyBase18,
            modifier = Modifier.fillMaxWidth().clickable { onCountryClick() }.padding(vertical = 16.dp)
        )
        // Each edit is wrapped as PhoneNumberChanged, and the field shows only what the view state
        // holds, with the state's limit as its maximum length.
        AuthorizationPhoneNumberField(
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            value = viewState.phoneNumber.value,
            onValueChange = { onEvent(PhoneNumberChanged(TextInputValue(it))) },
            maxLength = viewState.limit
        )
        Text(
            text = viewState.privacyPolicyText,
            modifier = Modifier.padding(vertical = 16.dp)
        )
        // While a request runs the spinner replaces Continue, so it can't be pressed again until
        // isLoading clears.
        if (viewState.isLoading) {
            CircularProgressIndicator()
        } else {
            // Otherwise Continue is enabled only when the state allows it.
            Button(
                onClick = onContinueClick,
                enabled = viewState.isNextButtonAvailable,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.passcode_button_continue))
            }
        }
    }
}
