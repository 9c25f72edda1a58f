/*
 * Reads the owner from the Lazy only when invoked and returns that owner's ViewModelStore.
 */
package com.priveno.android.ui.home.beaconTab

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BeaconTabFragmentSpecialViewModelsDefault3(
    private val lazyVal: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazyVal.value.viewModelStore
    }
}
