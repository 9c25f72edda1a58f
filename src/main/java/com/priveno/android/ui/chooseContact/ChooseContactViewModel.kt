/*
 * Backs a contact-choosing screen: it loads contacts, keeps them, and on confirmation deletes
 * every loaded contact that was not selected. Loading and list data go out through loadingState;
 * navigation, dialog and subscription outcomes go out through canSelectState. Each event handler
 * launches in viewModelScope. Both flows have no replay, so anything emitted while nothing
 * collects is lost. loadContacts should finish before a DoneClicked event, because the deletion
 * compares the selection against the stored list; with nothing loaded, a done click reports
 * GoBackResult(true) and deletes nothing.
 */
package com.priveno.android.ui.chooseContact

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.model.contact.Contact
import com.priveno.android.useCases.contact.ContactUseCases
import com.priveno.android.utils.networkStatus.NoInternetException
import com.priveno.android.utils.premium.PremiumManager
import app.contacts.ChooseContactArgs
import contacts.ChooseContactEvent
import contacts.ChooseContactUiState
import contacts.ContactManagerRequested
import contacts.DoneClicked
import contacts.LoadingUiState
import contacts.OnMapReadyCallbackStub
import contacts.OrganizationProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ChooseContactViewModel(
    private val contactUseCases: ContactUseCases,
    private val contactReader: ContactUseCases,
    val premiumManager: PremiumManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once at construction from the navigation arguments and never changed afterwards.
     */
    private val _canSelect = ChooseContactArgs.fromSavedStateHandle(savedStateHandle).canGoBack

    /** True when the screen may be left without saving (opened with canGoBack). */
    val canSelect: Boolean get() = _canSelect

    /** How many contacts the current plan keeps. */
    val limit: Int get() = premiumManager.plan.value.priority

    /**
     * Holds the list from the last successful getContacts call. It starts empty, and a failed load
     * leaves it unchanged.
     */
    private var _contacts = emptyList<Contact>()

    private val _canSelectState = MutableSharedFlow<ChooseContactUiState>()
    val canSelectState = _canSelectState.asSharedFlow()

    private val _loadingState = MutableSharedFlow<LoadingUiState>()
    val loadingState = _loadingState.asSharedFlow()

    fun handleEvent(event: ChooseContactEvent) {
        viewModelScope.launch {
            when (event) {
                is DoneClicked -> handleDoneClicked(event.contacts)
                // These two events emit GoBackResult(false) only when the screen was opened with
                // canGoBack; otherwise they emit nothing.
                OnMapReadyCallbackStub, OrganizationProvider -> {
                    if (_canSelect) {
                        _canSelectState.emit(ChooseContactUiState.GoBackResult(false))
                    }
                }

                ContactManagerRequested -> {
                    _canSelectState.emit(ChooseContactUiState.NavigateToContactManager)
                }
            }
        }
    }

    /**
     * Goes through handleEvent so the suspending deletion runs in viewModelScope.
     */
    fun saveContacts(selectedContacts: Collection<Contact>) = handleEvent(DoneClicked(selectedContacts))

    fun openDialer(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets the dialer start even when the given context is not an
        // Activity.
        context.startActivity(Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the SMS app addressed to the phones of [contacts]. */
    fun openSendSMS(context: Context, contacts: Collection<Contact>) {
        // Phones are joined with semicolons, so contacts with phones 111 and 222 give the URI
        // smsto:111;222.
        val uri = Uri.parse("smsto:" + contacts.joinToString(";") { it.phone })
        context.startActivity(Intent(Intent.ACTION_SENDTO, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Emits SubscriptionRequired without checking the plan or the limit; the caller decides when
     * to invoke it.
     */
    fun canSelectContact() {
        viewModelScope.launch {
            _canSelectState.emit(ChooseContactUiState.SubscriptionRequired)
        }
    }

    // Deletes every loaded contact that is not among the selected ones.
    private suspend fun handleDoneClicked(selectedContacts: Collection<Contact>) {
        val allContacts = _contacts.toMutableList()
        // Removal relies on Contact equality. For example, with A, B and C loaded and B selected,
        // A and C remain and their phones are deleted.
        allContacts.removeAll(selectedContacts.toList())

        // When nothing is left to delete, it skips the loading state and the network call and
        // reports success at once.
        if (allContacts.isEmpty()) {
            _canSelectState.emit(ChooseContactUiState.GoBackResult(true))
            return
        }

        _loadingState.emit(LoadingUiState.LoadingState)
        val phonesToDelete = ArrayList(allContacts.map { it.phone })
        val result = contactUseCases.deleteMultipleContacts(phonesToDelete)

        // The onSuccess and onFailure callbacks run as side effects inside the conditions. A
        // Result is always either a success or a failure, so the else branch is never reached.
        when {
            result.onSuccess {
                _canSelectState.emit(ChooseContactUiState.GoBackResult(true))
            }.isSuccess -> return

            result.onFailure { ex ->
                if (ex is NoInternetException) {
                    _canSelectState.emit(ChooseContactUiState.ShowErrorDialog)
                } else {
                    _canSelectState.emit(ChooseContactUiState.GoBackResult(false))
                }
            }.isFailure -> return

            else -> return
        }
    }

    fun loadContacts() {
        viewModelScope.launch {
            // The plan priority is captured before the load, so the filter event carries the value
            // from launch time.
            val plan = premiumManager.plan.value.priority
            _loadingState.emit(LoadingUiState.LoadingState)
            val result = contactReader.getContacts(false, false)
            when {
                result.onSuccess {
                    _contacts = it
                    _loadingState.emit(LoadingUiState.FilterClearEvent(plan, _contacts))
                }.isSuccess -> return@launch

                result.onFailure { ex ->
                    when {
                        // For any failure other than a missing connection, an empty list is
                        // emitted for display.
                        ex is NoInternetException -> _canSelectState.emit(ChooseContactUiState.ShowErrorDialog)
                        else -> _loadingState.emit(LoadingUiState.FilterClearEvent(plan, emptyList()))
                    }
                }.isFailure -> return@launch
            }
        }
    }
}
