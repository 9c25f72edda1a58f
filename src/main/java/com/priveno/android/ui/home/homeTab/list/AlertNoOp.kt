/*
 * Shared, stateless zero-argument callback that does nothing, for slots that need a function
 * value.
 */
package com.priveno.android.ui.home.homeTab.list

internal object AlertNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
