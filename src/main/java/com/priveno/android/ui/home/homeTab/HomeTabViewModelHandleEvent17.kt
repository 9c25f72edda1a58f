/*
 * Clears skipRefresh before calling refreshState, so the flag is false when refreshState runs.
 */
package com.priveno.android.ui.home.homeTab

internal suspend fun HomeTabViewModel.handleEvent17() {
    skipRefresh = false
    refreshState()
}
