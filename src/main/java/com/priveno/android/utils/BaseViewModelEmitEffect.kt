package com.priveno.android.utils

class BaseViewModelEmitEffect<State, Props, Effect>(
    private val viewModel: BaseViewModel<State, Props, Effect>,
    private val effect: Effect,
) {
    /**
     * Each call emits the same effect instance, and emit may suspend.
     */
    suspend operator fun invoke() {
        viewModel.effects.emit(effect)
    }
}
