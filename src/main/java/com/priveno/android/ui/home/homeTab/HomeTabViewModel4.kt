/*
 * Feeds each locationSettings.locationEnabled value to a HomeTabCollector built with 2.
 */
package com.priveno.android.ui.home.homeTab

import app.home.map.HomeTabCollector

internal suspend fun HomeTabViewModel.collectSecondState() {
    locationSettings.locationEnabled.collect(HomeTabCollector(this, 2))
}
