/*
 * Emits HomeStartingPin on the view model's events flow as the opening state.
 */
package com.priveno.android.ui.home.homeTab

import hometab.HomeStartingPin

//STARTING PIN
internal suspend fun HomeTabViewModel.emitInitialState() {
    events.emit(HomeStartingPin)
}
