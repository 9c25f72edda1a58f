/*
 * Feeds each contactManager.internetEnabled value to a HomeTabCollector built with 1.
 */
package com.priveno.android.ui.home.homeTab

import app.home.map.HomeTabCollector

internal suspend fun HomeTabViewModel.collectFirstState() {
    contactManager.internetEnabled.collect(HomeTabCollector(this, 1))
}
