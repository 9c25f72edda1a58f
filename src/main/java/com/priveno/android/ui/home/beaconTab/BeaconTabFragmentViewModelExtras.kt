package com.priveno.android.ui.home.beaconTab

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies the owner's default creation extras, or empty extras when the owner has none.
class BeaconTabFragmentViewModelExtras(private val lazyValue: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Resolving the owner here, not at construction, defers it until extras are first
        // requested.
        val value = lazyValue.value
        var extrasOwner: HasDefaultViewModelProviderFactory? = if (value is HasDefaultViewModelProviderFactory) value else null
        if (extrasOwner != null) {
            return extrasOwner.defaultViewModelCreationExtras
        }
        return CreationExtras.Empty
    }
}
