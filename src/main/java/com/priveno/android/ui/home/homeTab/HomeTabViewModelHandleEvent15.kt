/*
 * Emits ShowPremiumScreen as an effect with no preconditions or state changes.
 */
package com.priveno.android.ui.home.homeTab

import app.home.map.ShowPremiumScreen

internal suspend fun HomeTabViewModel.handleEvent15() {
    effects.emit(ShowPremiumScreen)
}
