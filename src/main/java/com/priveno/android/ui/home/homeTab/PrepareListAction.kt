/*
 * Invoking this delegates straight to the view model's contact preparation.
 */
package com.priveno.android.ui.home.homeTab

internal class PrepareListAction(private val viewModel: HomeTabViewModel) {
    suspend operator fun invoke() {
        viewModel.prepareContacts()
    }
}
