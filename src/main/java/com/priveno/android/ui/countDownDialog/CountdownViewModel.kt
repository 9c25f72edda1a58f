package com.priveno.android.ui.countDownDialog

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.countdown.CountdownDialogFragmentArgs
import countdown.CountdownEvent
import app.countdown.CountdownState
import app.countdown.CountdownUpdate
import app.countdown.InitialCountdown
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow

/**
 * Countdown update
 * @property viewState Returns flow of events
 * @property countdownFlow Emits the initial countdown and then one update per second
 */
class CountdownViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val totalSeconds = CountdownDialogFragmentArgs.fromSavedStateHandle(savedStateHandle)
        .message
    private val stepSeconds = CountdownDialogFragmentArgs.fromSavedStateHandle(savedStateHandle)
        .timeInSec
    /**
     * There is no replay, so Finished reaches only collectors active when it is emitted.
     */
    private val mutableState = MutableSharedFlow<CountdownState>()
    val viewState = mutableState.asSharedFlow()

    /**
     * Counts down once per second and signals [CountdownState.Finished] at the end
     */
    val countdownFlow: Flow<CountdownEvent> = flow {
        // This is a cold flow, so each new collector restarts from stepSeconds. With 3 it emits
        // "3", then "2", "1", "0" one second apart, then Finished. With zero or less it emits only
        // the initial value, then Finished.
        var countdown = stepSeconds
        emit(InitialCountdown(totalSeconds, countdown.toString()))
        if (countdown > 0) {
            delay(1000)
            while (--countdown > 0) {
                emit(CountdownUpdate(countdown.toString()))
                delay(1000)
            }
            emit(CountdownUpdate(countdown.toString()))
        }
        mutableState.emit(CountdownState.Finished)
    }
}
