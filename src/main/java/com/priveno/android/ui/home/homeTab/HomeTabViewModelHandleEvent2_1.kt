/*
 * Calls refreshState without touching skipRefresh, unlike handleEvent17, which clears it first.
 */
package com.priveno.android.ui.home.homeTab

internal suspend fun HomeTabViewModel.handleEvent2_1() {
    refreshState()
}
