/*
 * Calls updateWarning, passing isEscalationWarning as false, and does nothing else.
 */
package com.priveno.android.ui.home.homeTab

internal suspend fun HomeTabViewModel.handleEvent19() {
    updateWarning(isEscalationWarning = false)
}
