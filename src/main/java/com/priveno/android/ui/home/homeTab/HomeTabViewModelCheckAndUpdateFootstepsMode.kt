package com.priveno.android.ui.home.homeTab

import hometab.FootstepsRefreshed
import hometab.FootstepsRefreshing
import kotlinx.coroutines.delay

/**
 * When internet is enabled but the location provider is not, sets a transient footsteps state
 * and then the settled one after 500 ms.
 */
internal suspend fun HomeTabViewModel.checkAndUpdateFootstepsMode() {
    // Proceeds only when internet is on and the location provider is off.
    if (!contactManager.internetEnabled.value || locationHelper.isLocationProviderEnabled()) return
    setFootstepsState(FootstepsRefreshing)
    // If cancelled during this delay, the state stays at FootstepsRefreshing.
    delay(500)
    setFootstepsState(FootstepsRefreshed)
}
