/*
 * Drives the screen for adding or editing a phone contact, publishing the current screen state
 * through a StateFlow and one-off effects through a SharedFlow. Setup picks a starting country and
 * loads the per-country digit limits, then sends the first CountrySelected. handleEvent launches
 * one coroutine per screen action, and a save passes a country check, a premium gate and an e-mail
 * check before calling the contact use case. selectedCountry and lastAddedId are shared across
 * these coroutines: updateCountry writes the country, saves read it, and a successful save records
 * the id that later open requests use.
 */
package com.priveno.android.ui.contacts.newContact

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.CommonUtils
import app.contacts3.CountryProvider
import app.model.phone.PhoneLimit
import app.storage.AppPreferences
import app.user.User
import com.priveno.android.extensions.launchCoroutine
import com.priveno.android.model.PhoneContact
import com.priveno.android.model.contact.Contact
import com.priveno.android.useCases.contact.ContactUseCases
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.utils.networkStatus.NoInternetException
import com.priveno.android.utils.premium.PremiumManager
import com.evvalor.countrycodepicker.Country
import screen.Cancel
import screen.CancelClick
import screen.SaveFailed
import screen.ContactLocked
import screen.ContactSaved
import screen.ContactSaving
import screen.DialCodeReady
import screen.OpenSavedContact
import screen.Dismiss
import screen.SaveClicked
import screen.CountryPicked
import screen.CountrySelected
import screen.Idle
import screen.InvalidEmail
import screen.NavigateBack
import screen.NewContactAction
import screen.NewContactEffect
import screen.NewContactEvent
import screen.NewContactFragmentArgs
import screen.NoInternet
import screen.NoOpenContact
import screen.DismissClicked
import screen.OpenContact
import screen.PremiumRequired
import screen.SaveContact
import screen.DialCodeRequested
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import snackbar.SnackBarMessage

class NewContactViewModel(
    private val contactUseCase: ContactUseCases,
    private val userUseCase: UserProfileUseCases,
    countryProvider: CountryProvider,
    private val premiumManager: PremiumManager,
    preferences: AppPreferences,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts as Idle and is replaced once the first updateCountry runs; the save flow moves it
     * through ContactSaving to ContactSaved or SaveFailed.
     */
    private val _state = MutableStateFlow<NewContactEvent>(Idle)
    val state = _state.asStateFlow()

    /**
     * Has no replay and no extra buffer, so an effect emitted while nothing collects is lost, and
     * emit suspends until every active collector has taken it.
     */
    private val _effects = MutableSharedFlow<NewContactEffect>()
    val effects = _effects.asSharedFlow()

    /**
     * Written only by setup and updateCountry; a save stops without any effect while it is null.
     */
    var selectedCountry: Country? = null
        private set

    /**
     * After a successful save, a phone string in this list opens the saved contact, and any other
     * number navigates back; the test is an exact match on the phone as sent in SaveClicked.
     */
    private val canNumberToOpenOnSave = listOf("911")
    /**
     * Holds the formattedPhone of the last contact saved successfully; while it is null, open
     * requests get NoOpenContact.
     */
    var lastAddedId: String? = null
    var currentUser: User? = null

    val editingContact: PhoneContact?
    private val phoneLimitItems: List<PhoneLimit>

    init {
        // A null contact means a new contact; otherwise the screen edits the given one.
        val contact = NewContactFragmentArgs.fromSavedStateHandle(savedStateHandle).contact
        editingContact = contact
        // Read once here; updateCountry searches this list on every country change.
        phoneLimitItems = preferences.getPhoneLimits()
        // A new contact defaults to the country named "United States". Failing that, it takes the
        // first country whose dial code is "+1", using the full dial code when non-empty. Failing
        // both, it uses the saved country. An edited contact keeps its own country, or falls back
        // to the saved one.
        selectedCountry =
            if (editingContact == null) countryProvider.countries?.find { country -> country.countryName == "United States" } ?: countryProvider.countries?.find { country ->
                // Prefer the extended dial code when the country has one
                val code = country.fullDialCode
                (if (!code.isNullOrEmpty()) code else country.dialCode) == "+1"
            } ?: preferences.getSavedCountry()
            else editingContact.country ?: preferences.getSavedCountry()
        // Sends the first CountrySelected so the screen gets a flag and a digit limit in place of
        // Idle.
        launchCoroutine {
            updateCountry(selectedCountry)
        }
        //Get user
        launchCoroutine {
            // getOrNull turns a failed profile load into null, so currentUser stays null on
            // failure as well as before the load ends.
            currentUser = userUseCase.getUserProfile().getOrNull()
        }
    }

    /**
     * Each action gets its own coroutine, so a save that suspends does not block later actions
     * from running.
     */
    fun handleEvent(event: NewContactAction) {
        viewModelScope.launch {
            when (event) {
                CancelClick -> {
                    _effects.emit(Cancel)
                }

                is CountryPicked -> {
                    updateCountry(event.country)
                }

                OpenSavedContact -> {
                    // Example: after a save whose formattedPhone is "555", this emits
                    // OpenContact("555"); before any save it emits NoOpenContact.
                    _effects.emit(lastAddedId?.let { OpenContact(it) } ?: NoOpenContact)
                }

                is SaveClicked -> {
                    viewModelScope.launch {
                        val firstName = event.firstName
                        val lastName = event.lastName
                        val email = event.email
                        val formattedPhone = event.phone
                        // The country is read once here, so a later CountryPicked does not change
                        // a save already in progress.
                        val country = selectedCountry ?: return@launch
                        // Example: a country with dial code "+44" on a plan without supportsExport
                        // emits PremiumRequired and ends the save here.
                        val isAllowedToAdd = subscriptionAllowNumber(country)
                        if (!isAllowedToAdd) return@launch
                        // An empty e-mail skips validation; a non-empty invalid one emits
                        // InvalidEmail and nothing is saved.
                        if (email.isNotEmpty() && !CommonUtils.isValidEmail(email)) {
                            _effects.emit(InvalidEmail)
                        } else {
                            viewModelScope.launch {
                                // Set before the save call so the screen can show that a save is
                                // running while saveContact suspends.
                                _state.emit(ContactSaving)
                                val contact = Contact(
                                    firstName = firstName,
                                    lastName = lastName,
                                    email = email,
                                    phone = formattedPhone,
                                    country = country
                                )
                                val result = contactUseCase.saveContact(contact)
                                if (result.isSuccess) {
                                    // The id comes from the built Contact's formattedPhone, not
                                    // from the phone string in the event.
                                    lastAddedId = contact.formattedPhone
                                    _state.emit(ContactSaved)
                                    val phoneNumber = formattedPhone
                                    // The list is matched against the event's phone, while the
                                    // opened id is the Contact's formattedPhone.
                                    if (canNumberToOpenOnSave.contains(phoneNumber)) {
                                        _effects.emit(
                                            lastAddedId?.let {
                                                OpenContact(
                                                    it
                                                )
                                            } ?: NoOpenContact)
                                    } else {
                                        _effects.emit(NavigateBack)
                                    }
                                } else {
                                    val exception = result.exceptionOrNull()
                                    // A missing connection goes out as the NoInternet effect; any
                                    // other failure becomes SaveFailed state carrying the
                                    // exception message, which is null when there is no exception.
                                    if (exception is NoInternetException) _effects.emit(
                                        NoInternet
                                    ) else _state.emit(
                                        SaveFailed(
                                            SnackBarMessage(
                                                null,
                                                exception?.message
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                DismissClicked -> {
                    _effects.emit(Dismiss)
                }

                SaveContact -> {
                    if (editingContact?.blockEditing == true) return@launch
                    _effects.emit(ContactLocked)
                }

                DialCodeRequested -> {
                    // Two effects go out in order: the selected country's dial code (null when no
                    // country is set), then the same open result that OpenSavedContact gives.
                    _effects.emit(DialCodeReady(selectedCountry?.dialCode))
                    _effects.emit(
                        lastAddedId?.let { OpenContact(it) } ?: NoOpenContact)
                }
            }
        }
    }

    /** Save needs a first name and a phone number; the last name and e-mail may be empty. */
    fun isSaveEnabled(firstName: String?, phone: String?): Boolean =
        !firstName.isNullOrBlank() && !phone.isNullOrBlank()

    private suspend fun updateCountry(country: Country?) {
        selectedCountry = country
        // The limit is matched on country.countryCode. If there is no match or no country, the limit is 10
        // digits.
        val maxNationalNumberSize = phoneLimitItems.find { item ->
            item.countryCode == country?.countryCode
        }?.phoneLimit ?: 10
        // The emitted state carries the country, which may be null, together with the digit limit
        // worked out above.
        _state.emit(CountrySelected(country, maxNationalNumberSize))
    }

    /**
     * Returns true at once for dial code "+1"; any other code passes only while the current plan
     * supportsExport, and otherwise PremiumRequired is emitted and false is returned. Only
     * dialCode is checked, not fullDialCode as in setup.
     */
    private suspend fun subscriptionAllowNumber(country: Country): Boolean {
        val isUnitedState = country.dialCode == "+1"
        // planState.value is read when the save runs, so a plan change made after the screen
        // opened still counts.
        if (!isUnitedState && !premiumManager.planState.value.supportsExport) _effects.emit(
            PremiumRequired)
        else return true
        return false
    }
}
