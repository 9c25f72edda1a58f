/*
 * Feeds each followManager.follow value to a HomeTabCollector built with 4.
 */
package com.priveno.android.ui.home.homeTab

import app.home.map.HomeTabCollector

internal suspend fun HomeTabViewModel.collectFourthState() {
    followManager.follow.collect(HomeTabCollector(this, 4))
}
