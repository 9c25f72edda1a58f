/*
 * Returns early while session.isInactive() is true; otherwise emits ShowNoContacts when no
 * footsteps contacts exist.
 */
package com.priveno.android.ui.home.homeTab

import hometab.ShowNoContacts

internal suspend fun HomeTabViewModel.handleEvent10() {
    if (session.isInactive()) return
    if (!contactManager.hasFootstepsContacts()) {
        effects.emit(ShowNoContacts)
    }
}
