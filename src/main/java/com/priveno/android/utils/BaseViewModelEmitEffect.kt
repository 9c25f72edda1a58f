/*
 * Emits one fixed effect into a BaseViewModel's effects flow. invoke suspends the caller until the
 * emit finishes, while launch starts it in viewModelScope.
 */
package com.priveno.android.utils

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BaseViewModelEmitEffect<State, Props, Effect>(
    private val viewModel: BaseViewModel<State, Props, Effect>,
    private val effect: Effect,
) {
    suspend operator fun invoke() {
        viewModel.effects.emit(effect)
    }

    /** Runs [invoke] in the view model's scope (BaseViewModel.emitEffect). */
    fun launch(): Job = viewModel.viewModelScope.launch { invoke() }
}
