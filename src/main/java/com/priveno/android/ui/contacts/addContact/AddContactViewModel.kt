/*
 * Turns taps on the add-contact screen into one-shot navigation events on a shared flow. It
 * decides whether continuing must first request contacts access.
 */
package com.priveno.android.ui.contacts.addContact

import addcontact.AddContactEvent
import addcontact.AddContactUiEvent
import addcontact.AddManualClicked
import addcontact.CloseClicked
import addcontact.ContinueClicked
import addcontact.ImportClicked
import addcontact.NavigateBack
import addcontact.OpenImportContact
import addcontact.OpenManualContact
import addcontact.RequestContactsPermission
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AddContactViewModel @Inject constructor() : ViewModel() {

    /**
     * Set by the fragment from the system check. It starts false, so a ContinueClicked that
     * arrives earlier requests permission.
     */
    var hasContactsPermission = false

    /**
     * Has no replay and no buffer, so emit suspends until current collectors take the event, and
     * an event emitted with no collector is dropped.
     */
    private val mutableEvents = MutableSharedFlow<AddContactEvent>()
    val events = mutableEvents.asSharedFlow()

    fun handleEvent(event: AddContactUiEvent) {
        // Each call launches its own coroutine, so handleEvent returns at once.
        viewModelScope.launch {
            when (event) {
                CloseClicked -> mutableEvents.emit(NavigateBack)
                AddManualClicked -> mutableEvents.emit(OpenManualContact)
                ImportClicked -> mutableEvents.emit(OpenImportContact)
                ContinueClicked -> {
                    // Importing needs contacts access; ask for it first when missing.
                    if (hasContactsPermission) {
                        mutableEvents.emit(OpenImportContact)
                    } else {
                        mutableEvents.emit(RequestContactsPermission)
                    }
                }
            }
        }
    }
}
