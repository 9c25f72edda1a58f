/*
 * Drives the phone-number step of login or registration. It keeps the entered number, the chosen
 * country and that country's digit limit in view state, and turns screen events into state updates
 * and one-off effects. A ScreenLoaded event has to come first: it records the flow, then restores
 * the saved country and number in the background and builds the consent text, whose link spans
 * call back into emitOpenUrl. Edits and country changes cut the number to the limit and recompute
 * whether Continue is enabled. Continue checks the number's registration status and saves the
 * number and country only when that status matches the flow.
 */
package com.priveno.android.ui.authorization.phoneNumber

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.lifecycle.viewModelScope
import app.authorization.phonenumber.AlertMessage
import app.authorization.phonenumber.AuthPhoneNumberViewState
import app.authorization.phonenumber.CloseClicked
import app.authorization.phonenumber.CloseScreen
import app.authorization.phonenumber.ContinueClicked
import app.authorization.phonenumber.CountryCardClicked
import app.authorization.phonenumber.CountryCodeSelected
import app.authorization.phonenumber.InitialStateReady
import app.authorization.phonenumber.LinkClickReference
import app.authorization.phonenumber.NoInternetError
import app.authorization.phonenumber.OpenCountryPicker
import app.authorization.phonenumber.OpenWebUrl
import app.authorization.phonenumber.PhoneNumberChanged
import app.authorization.phonenumber.PhoneNumberEvent
import app.authorization.phonenumber.PhoneNumberSaved
import app.authorization.phonenumber.ScreenLoaded
import app.contacts3.CountryProvider
import app.format.formatedPhoneNumber
import app.input.TextInputValue
import app.storage.AppPreferences
import app.theme.CaptionMedium12
import com.priveno.android.R
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.useCases.user.UserUseCases
import com.priveno.android.utils.BaseViewModel
import com.priveno.android.utils.networkStatus.NoInternetException
import com.evvalor.countrycodepicker.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The view state starts at the defaults of AuthPhoneNumberViewState. Screen events arrive through
 * handleEvent, and emitOpenUrl is reached from link clicks inside the consent text.
 */
class AuthorizationPhoneNumberViewModel(
    val userUseCase: UserUseCases,
    val configUseCase: LoadDeviceConfigUseCase,
    private val preferences: AppPreferences,
    countryProvider: CountryProvider,
    val context: Context
) : BaseViewModel<AuthPhoneNumberViewState, Any, Any>(AuthPhoneNumberViewState()) {

    /**
     * This is set by ScreenLoaded. While it is still null, generatePolicyText picks the
     * registration wording, and Continue skips both mismatch alerts and goes straight to saving.
     */
    private var authorizationFlow: AuthorizationFlow? = null

    /**
     * These per-country digit limits are read once, at construction. getDialCode searches this
     * list by country code.
     */
    val countryCodes = preferences.getPhoneLimits()

    /**
     * ScreenLoaded runs this on the IO dispatcher. It restores the saved country and number and
     * clears loading. Continue stays disabled even when the restored number would be valid, and
     * only becomes enabled after the next edit or country change.
     */
    private suspend fun emitInitState() {
        val savedCountry = preferences.getSavedCountry()
        val policyTermsText = generatePolicyText()

        val dialCode = getDialCode(savedCountry)
        val phoneNumber = preferences.getSavedPhoneNumber() ?: ""
        // Despite its name, dialCode holds the digit limit. For example, a saved 12-character
        // number with a limit of 10 keeps only its first 10 characters.
        val limitedNumber = phoneNumber.take(dialCode)

        emitState { state ->
            state.copy(
                country = savedCountry,
                // Cursor is placed at the end of the restored number
                phoneNumber = TextInputValue(
                    limitedNumber,
                    TextRange(limitedNumber.length, limitedNumber.length)
                ),
                limit = dialCode,
                isNextButtonAvailable = false,
                isLoading = false,
                privacyPolicyText = policyTermsText
            )
        }

        // This is emitted after the state update, so whoever reacts to it already sees the
        // restored values.
        emitEffect(InitialStateReady)
    }

    /**
     * Only a URL annotation with a non-blank target produces OpenWebUrl. Any other kind of
     * annotation, or an empty link, does nothing.
     */
    fun emitOpenUrl(annotation: LinkAnnotation) {
        val urlToOpen = (annotation as? LinkAnnotation.Url)?.url
        if (!urlToOpen.isNullOrBlank()) {
            emitEffect(OpenWebUrl(urlToOpen))
        }
    }

    /**
     * Loads the device config without the cache and picks each legal link by its tag. A missing
     * tag falls back to a fixed default for that tag alone, and any exception while loading falls
     * back to the whole default list. It then builds the wording for the current flow and puts a
     * link over each phrase it finds.
     */
    private suspend fun generatePolicyText(): AnnotatedString {
        val urls = try {
            val config = configUseCase(useCache = false)
            val privUrl = config.legalDocsItems.find { it.tag == "privacy_policy" }
                ?.link ?: "https://docs.example/privacy-policy/"
            val termsUrl = config.legalDocsItems.find { it.tag == "terms_of_service" }
                ?.link ?: "https://docs.example/terms-of-service/"

            val consentFormUrl = config.legalDocsItems.find { it.tag == "consent_form" }
                ?.link ?: "https://docs.example/"

            val userDisclaimerUrl = config.legalDocsItems.find { it.tag == "user_disclaimer" }
                ?.link ?: "https://docs.example/user-disclaimer/"

            // Keep this order. The list is unpacked by position further down, as privacy, terms,
            // consent, then disclaimer, and the fallback list uses the same order.
            listOf(
                privUrl,
                termsUrl,
                consentFormUrl,
                userDisclaimerUrl
            )
        } catch (e: Throwable) {
            listOf(
                "https://docs.example/privacy-policy/",
                "https://docs.example/terms-of-service/",
                "https://docs.example/",
                "https://docs.example/user-disclaimer/",
            )
        }

        // The four values are taken by position, so each name depends on the order of the list
        // above.
        val (privacyPolicyUrl, termsOfServiceUrl, consentFormUrl, userDisclaimerUrl) = urls

        return buildAnnotatedString {

            // The Login flow gets the login wording, and every other value, null included, gets
            // the registration wording. ScreenLoaded sets the flow before emitInitState runs, so
            // the choice reflects the current screen.
            val policyText = context.getString(
                if (authorizationFlow == AuthorizationFlow.Login)
                    R.string.login_screen_agreement_policy_text
                else
                    R.string.register_screen_agreement_policy_text
            )

            append(policyText)

            // Each link is placed by searching the resource string for a fixed English phrase, and
            // indexOf gives -1 when the phrase is absent.
            val termsOfUseIndex = policyText.indexOf("Terms of Service")
            val privacyPolicyIndex = policyText.indexOf("Privacy Policy")
            val consentFormIndex = policyText.indexOf("Consent Form")
            val userDisclaimer = policyText.indexOf("User Disclaimer")

            val spanStyle = TextLinkStyles(
                CaptionMedium12.toSpanStyle()
            )

            // The end of a span is its start plus the phrase length. If "Terms of Service" starts
            // at 20, the link covers 20 up to 36.
            addLink(
                LinkAnnotation.Url(
                    termsOfServiceUrl,
                    spanStyle,
                    LinkClickReference(this@AuthorizationPhoneNumberViewModel::emitOpenUrl)
                ),
                start = termsOfUseIndex,
                end = termsOfUseIndex + "Terms of Service".length
            )

            addLink(
                LinkAnnotation.Url(
                    privacyPolicyUrl,
                    spanStyle,
                    LinkClickReference(this@AuthorizationPhoneNumberViewModel::emitOpenUrl)
                ),
                start = privacyPolicyIndex,
                end = privacyPolicyIndex + "Privacy Policy".length
            )

            // The consent form and disclaimer phrases may not appear in a given wording, so their
            // links are added only when the phrase was found.
            if (consentFormIndex >= 0) {
                addLink(
                    LinkAnnotation.Url(
                        consentFormUrl,
                        spanStyle,
                        LinkClickReference(this@AuthorizationPhoneNumberViewModel::emitOpenUrl)
                    ),
                    start = consentFormIndex,
                    end = consentFormIndex + "Consent Form".length
                )
            }

            if (userDisclaimer >= 0) {
                addLink(
                    LinkAnnotation.Url(
                        userDisclaimerUrl,
                        spanStyle,
                        LinkClickReference(this@AuthorizationPhoneNumberViewModel::emitOpenUrl)
                    ),
                    start = userDisclaimer,
                    end = userDisclaimer + "User Disclaimer".length
                )
            }
        }
    }

    /**
     * Returns a maximum character count, not a dial code. It gets it by matching the country's
     * code against countryCodes.
     */
    private fun getDialCode(country: Country?): Int {
        val limitReference = countryCodes.find {
            it.countryCode == country?.countryCode
        }

        // Countries without a configured limit allow 10 digits
        return limitReference?.phoneLimit ?: 10
    }

    fun handleEvent(event: PhoneNumberEvent) {
        when (event) {
            is ScreenLoaded -> {
                // The flow is stored before the background work starts, so the policy wording and
                // the later Continue checks can see it. Loading shows right away, and
                // emitInitState clears it.
                authorizationFlow = event.authFlow
                emitState { state ->
                    state.copy(isLoading = true)
                }

                viewModelScope.launch(Dispatchers.IO) {
                    emitInitState()
                }
            }

            is PhoneNumberChanged -> {
                // The typed text is cut to the current limit, keeping its leading characters. With
                // a limit of 10, an 11th character is dropped. The result is then checked for
                // validity against the country already in state.
                val limitedValue = event.phoneNumber
                    .text
                    .text
                    .take(state.value.limit)

                val inputFieldValue = TextInputValue.withText(
                    oldState = event.phoneNumber,
                    newText = limitedValue
                )

                emitState { state ->
                    state.copy(
                        phoneNumber = inputFieldValue,
                        isNextButtonAvailable = isCurrentPhoneNumberValid(inputFieldValue)
                    )
                }
            }

            is CountryCodeSelected -> {
                // The new country's limit is applied to the number already typed, shortening it
                // when needed. Validity is checked against newCountry directly, because the state
                // still holds the previous country until this update lands.
                val newCountry = event.country
                val dialCode = getDialCode(newCountry)

                val smallerValue = state.value.phoneNumber.text.text.take(dialCode)

                val inputFieldValue = TextInputValue.withText(
                    oldState = state.value.phoneNumber,
                    newText = smallerValue
                )

                emitState { state ->
                    state.copy(
                        isLoading = false,
                        country = newCountry,
                        limit = dialCode,
                        phoneNumber = inputFieldValue,
                        isNextButtonAvailable = isPhoneNumberValid(
                            inputFieldValue,
                            country = newCountry
                        )
                    )
                }
            }

            CloseClicked -> {
                emitEffect(CloseScreen)
            }

            CountryCardClicked -> {
                emitEffect(OpenCountryPicker)
            }

            // The request goes out only when the current number passes the length check for the
            // selected country.
            ContinueClicked -> {
                val isEmailValid = isCurrentPhoneNumberValid()

                if (isEmailValid) {
                    val phoneNumber = state.value.phoneNumber.text.text
                    val selectedCountry = state.value.country ?: return

                    // Loading is turned on and Continue disabled while the lookup runs, so the
                    // button cannot send a second request.
                    emitState { state ->
                        state.copy(
                            isLoading = true,
                            isNextButtonAvailable = false
                        )
                    }

                    // The final number is the selected country's dial code joined to the typed
                    // digits through formatedPhoneNumber.
                    val fullPhoneNumber = formatedPhoneNumber(selectedCountry.dialCode, phoneNumber)

                    viewModelScope.launch {
                        (userUseCase.invokeWithString(fullPhoneNumber) as Result<Boolean>)
                            .onSuccess { isRegistered ->
                                if (isRegistered &&
                                    authorizationFlow == AuthorizationFlow.Register
                                ) {
                                    // The number is already registered while the user is trying to
                                    // register.
                                    emitEffect(
                                        AlertMessage(
                                            title = R.string.dialog_error_title,
                                            message = R.string.login_error_account_already_registered
                                        )
                                    )
                                } else if (
                                    !isRegistered &&
                                    authorizationFlow == AuthorizationFlow.Login
                                ) {
                                    // The number is unknown while the user is trying to log in.
                                    emitEffect(
                                        AlertMessage(
                                            title = R.string.dialog_error_title,
                                            message = R.string.login_error_not_registered
                                        )
                                    )
                                } else {
                                    // Only this branch saves the number and country. That covers a
                                    // registration with a new number, a login with a known one,
                                    // and any case where the flow was never set.
                                    preferences.saveSelectedPhoneNumber(phoneNumber)
                                    preferences.saveSelectedCountry(selectedCountry)

                                    emitEffect(PhoneNumberSaved)
                                }
                            }.onFailure {
                                // A NoInternetException gets its own effect. Any other failure
                                // shows the exception's message, or a fixed text when the
                                // exception has no message.
                                if (it is NoInternetException) {
                                    emitEffect(NoInternetError)
                                } else {
                                    emitEffect(
                                        AlertMessage(
                                            title = R.string.common_error_title,
                                            message = it.message
                                                ?: "Unexpected error Try again later"
                                        )
                                    )
                                }
                            }

                        // This runs after either outcome. It clears loading and re-enables
                        // Continue if the number in state is still valid.
                        emitState { state ->
                            state.copy(
                                isLoading = false,
                                isNextButtonAvailable = isCurrentPhoneNumberValid()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks a number, the current one by default, against the country held in state at the time
     * of the call.
     */
    private fun isCurrentPhoneNumberValid(
        phoneNumber: TextInputValue = this.state.value.phoneNumber,
    ): Boolean {
        val selectedCountry = this.state.value.country
        return isPhoneNumberValid(phoneNumber, selectedCountry)
    }

    /**
     * A number passes when its character count lies between the limit minus 2 and the limit, both
     * inclusive. With a limit of 10, lengths 8 to 10 pass and 7 fails. A null country always
     * fails.
     */
    private fun isPhoneNumberValid(
        phoneNumber: TextInputValue,
        country: Country?
    ): Boolean {
        if (country == null) return false

        val alternativeLimit = getDialCode(country)

        // A number may be up to two digits shorter than the country's limit
        val inputValueIsTooSmall = phoneNumber.text.text.length < alternativeLimit - 2
        val inputValueIsTooHigh = phoneNumber.text.text.length > alternativeLimit

        return !inputValueIsTooSmall && !inputValueIsTooHigh
    }
}
