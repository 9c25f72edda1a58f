/*
 * Loads phone contacts through PhoneBookReader, keeps a copy of them, and publishes what the list
 * should show through a state flow that starts as Idle. handleEvent runs each action in
 * viewModelScope. Presses and back clicks become navigation events. A load moves the state to
 * FilterClearEvent and then to ContactsLoaded or Error. A search re-filters the cached copy.
 */
package com.priveno.android.ui.contacts.importContact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.model.PhoneContact
import app.contacts.intent.ContactPressed
import app.contacts.intent.ContactsLoaded
import app.contacts.intent.ImportContactState
import app.contacts.intent.Error
import contactimport.FilterClearEvent
import app.contacts.intent.GoToAddContactScreen
import contactimport.Idle
import app.contacts.intent.ImportContactAction
import app.contacts.intent.BackClicked
import app.contacts.intent.ContactIntent as ImportContactNavigation
import app.contacts.intent.LoadContacts
import contactimport.NavigateBack
import contactimport.SearchContacts
import app.contacts2.PhoneBookReader
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import snackbar.SnackBarMessage

class ImportContactViewModel(
    private val repository: PhoneBookReader
) : ViewModel() {

    private val stateFlow = MutableStateFlow<ImportContactState>(Idle)

    val state = stateFlow.asStateFlow()

    /**
     * This flow has no replay, so a navigation event emitted while nothing collects is dropped
     * rather than delivered later.
     */
    private val eventFlow = MutableSharedFlow<ImportContactNavigation>()

    val events = eventFlow.asSharedFlow()

    /**
     * Holds the last successful load for searches to filter, and stays empty until a load
     * succeeds.
     */
    private val contacts: MutableList<PhoneContact> = mutableListOf()

    fun handleEvent(event: ImportContactAction) {
        viewModelScope.launch {
            when (event) {
                is ContactPressed -> eventFlow.emit(GoToAddContactScreen(event.contact))

                BackClicked -> eventFlow.emit(NavigateBack)

                is LoadContacts -> {
                    viewModelScope.launch {
                        // Tells the fragment to show its progress indicator before the read
                        // starts.
                        stateFlow.emit(FilterClearEvent)
                        runCatching {
                            repository.readContacts(event.context)
                        }.onSuccess {
                            // The cache is replaced rather than appended to, so a second load
                            // leaves no duplicates from earlier reads.
                            contacts.clear()
                            contacts.addAll(it)
                            stateFlow.emit(ContactsLoaded(it))
                        }.onFailure {
                            // A failure from readContacts is caught here and leaves the previous
                            // cache in place.
                            stateFlow.emit(Error(SnackBarMessage(null, it.message)))
                        }
                    }
                }

                is SearchContacts -> {
                    // Before any successful load, or when the phone book is empty, a search is
                    // ignored and the state stays unchanged.
                    if (contacts.isNotEmpty()) {
                        val query = event.query
                        if (query.isNullOrBlank()) {
                            stateFlow.emit(ContactsLoaded(contacts))
                        } else {
                            // A contact matches when any of its details contains the query
                            stateFlow.emit(
                                ContactsLoaded(
                                    contacts.filter {
                                        // Null details are dropped and matching ignores case, so
                                        // the query ann matches the name Joanna, and a contact
                                        // with no name or email can match only on its phone.
                                        listOfNotNull(it.displayName, it.phone, it.email)
                                            .any { contactDetail -> contactDetail.contains(query, true) }
                                    }
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
