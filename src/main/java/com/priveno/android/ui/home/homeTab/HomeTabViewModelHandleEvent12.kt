/*
 * Emits the OpenMenu effect every time it runs, with no checks.
 */
package com.priveno.android.ui.home.homeTab

import hometab.OpenMenu

internal suspend fun HomeTabViewModel.handleEvent12() {
    effects.emit(OpenMenu)
}
