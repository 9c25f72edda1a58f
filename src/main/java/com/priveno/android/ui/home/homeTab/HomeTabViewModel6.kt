/*
 * Feeds each locationTracker.currentLatLng value to a HomeTabCollector built with 3.
 */
package com.priveno.android.ui.home.homeTab

import app.home.map.HomeTabCollector

internal suspend fun HomeTabViewModel.collectThirdState() {
    locationTracker.currentLatLng.collect(HomeTabCollector(this, 3))
}
