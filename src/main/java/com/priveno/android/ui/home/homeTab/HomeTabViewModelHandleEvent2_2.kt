/*
 * Calls setActive with true; it has no other logic or effects.
 */
package com.priveno.android.ui.home.homeTab

internal suspend fun HomeTabViewModel.handleEvent2_2() {
    setActive(true)
}
