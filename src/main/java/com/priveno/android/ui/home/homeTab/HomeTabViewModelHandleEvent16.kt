/*
 * Emits OrganizationProvider as an effect unconditionally, touching no view model state.
 */
package com.priveno.android.ui.home.homeTab

import hometab.OrganizationProvider

internal suspend fun HomeTabViewModel.handleEvent16() {
    effects.emit(OrganizationProvider)
}
