/*
 * Delegates entirely to updateStatus on the view model, adding no logic.
 */
package com.priveno.android.ui.home.homeTab

internal suspend fun HomeTabViewModel.handleEvent14() {
    updateStatus()
}
