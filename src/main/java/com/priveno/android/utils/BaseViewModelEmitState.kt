/*
 * Applies a reducer to a BaseViewModel's current state value and emits the result. invoke does
 * this in the caller's coroutine, and launch starts it in viewModelScope and returns the Job.
 */
package com.priveno.android.utils

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BaseViewModelEmitState<State, Props, Effect>(
    private val viewModel: BaseViewModel<State, Props, Effect>,
    private val reducer: (State) -> (State),
) {
    suspend operator fun invoke() {
        val newState = reducer(viewModel.state.value)
        viewModel.state.emit(newState)
    }

    /** Runs [invoke] in the view model's scope (BaseViewModel.emitState). */
    fun launch(): Job = viewModel.viewModelScope.launch { invoke() }
}
