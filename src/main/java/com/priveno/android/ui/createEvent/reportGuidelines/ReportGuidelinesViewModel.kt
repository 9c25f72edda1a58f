package com.priveno.android.ui.createEvent.reportGuidelines

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import app.navigation.AddMediaArgs
import app.navigation.GuidelinesAccepted
import app.navigation.GuidelinesDeclined
import app.navigation.GuidelinesEvent
import com.priveno.android.model.event.EventCategory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The guidelines shown before a new event is reported: accepting goes on to add media for the
 * chosen category (argument "category"), declining goes back.
 */
class ReportGuidelinesViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    private val category: EventCategory = requireNotNull(savedStateHandle.get<EventCategory>("category"))

    /** Where to go next; null goes back. */
    private val mutableEffects = MutableSharedFlow<NavDirections?>()
    val effects = mutableEffects.asSharedFlow()

    fun handleEvent(event: GuidelinesEvent) {
        viewModelScope.launch {
            when (event) {
                GuidelinesAccepted -> mutableEffects.emit(AddMediaArgs(category))
                GuidelinesDeclined -> mutableEffects.emit(null)
            }
        }
    }
}
