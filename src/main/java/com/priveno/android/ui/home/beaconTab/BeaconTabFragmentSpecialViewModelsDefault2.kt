/*
 * Calls the wrapped supplier and returns its fragment as a ViewModelStoreOwner, widening the type.
 */
package com.priveno.android.ui.home.beaconTab

import androidx.lifecycle.ViewModelStoreOwner

class BeaconTabFragmentSpecialViewModelsDefault2(
    private val next: BeaconTabFragmentSpecialViewModelsDefault1,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return next()
    }
}
