/*
 * When invoked, emits the given organization list and its alerts-only flag as ListDataReady on the
 * view model's state flow.
 */
package com.priveno.android.ui.home.homeTab

import app.home.map.ListDataReady

internal class OrganizationAlertListUpdate(
    private val viewModel: HomeTabViewModel,
    private val organizations: List<Any>,
    private val alertsOnly: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.stateFlow.emit(ListDataReady(organizations, alertsOnly))
    }
}
