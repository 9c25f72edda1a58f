/*
 * Emits the OpenProfile effect unconditionally, with no state read or changed.
 */
package com.priveno.android.ui.home.homeTab

import hometab.OpenProfile

internal suspend fun HomeTabViewModel.handleEvent18() {
    effects.emit(OpenProfile)
}
