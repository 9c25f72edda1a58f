/*
 * A function object that returns the fragment it was built with.
 */
package com.priveno.android.ui.home.beaconTab

class BeaconTabFragmentSpecialViewModelsDefault1(
    private val fragment: BeaconTabFragment,
) : () -> BeaconTabFragment {
    override fun invoke(): BeaconTabFragment {
        return fragment
    }
}
