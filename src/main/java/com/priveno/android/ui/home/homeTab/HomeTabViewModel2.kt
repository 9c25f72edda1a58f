/*
 * Passes contactManager.ui through d_2.f and feeds each result to a HomeTabCollector built with 0.
 */
package com.priveno.android.ui.home.homeTab

import app.home.map.HomeTabCollector
import kotlinx.coroutines.flow.d_2

// region COLLECTORS
internal suspend fun HomeTabViewModel.collectContacts() {
    d_2.f(contactManager.ui).collect(HomeTabCollector(this, 0))
}
