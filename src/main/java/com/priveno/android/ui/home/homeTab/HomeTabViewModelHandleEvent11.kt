/*
 * Turns a denied location permission into one effect: OpenPermissionSettings when isNeverAsk is
 * set, otherwise ShowPermissionRationale.
 */
package com.priveno.android.ui.home.homeTab

import app.home.map.LocationPermissionDenied
import hometab.OpenPermissionSettings
import hometab.ShowPermissionRationale

internal suspend fun HomeTabViewModel.handleEvent11(event: LocationPermissionDenied) {
    effects.emit(if (event.isNeverAsk) OpenPermissionSettings  else ShowPermissionRationale)
}
