/*
 * Emits OnMapReadyCallbackStub as an effect unconditionally, reading no state.
 */
package com.priveno.android.ui.home.homeTab

import hometab.OnMapReadyCallbackStub

internal suspend fun HomeTabViewModel.handleEvent13() {
    effects.emit(OnMapReadyCallbackStub)
}
