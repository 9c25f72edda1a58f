/*
 * Turns UI events into one-shot effects inside a coroutine: back navigates, dismiss shows loading,
 * and any other event emits nothing.
 */
package com.priveno.android.ui.home

import androidx.lifecycle.viewModelScope
import home.BackEvent
import home.DismissEvent
import home.HomeEffect.NavigateEvent
import home.HomeEffect.ShowLoadingEvent
import home.ViewModelEvent
import kotlinx.coroutines.launch

fun HomeViewModel.handleEvent(event: ViewModelEvent) {
    viewModelScope.launch {
        when (event) {
            BackEvent -> emitEffect(NavigateEvent)
            DismissEvent -> emitEffect(ShowLoadingEvent)
        }
    }
}
