/*
 * Zero-argument callback that forwards the Dismiss event to the contact-detail callbacks on every
 * invocation.
 */
package com.priveno.android.ui.contactDetail.list

import contactdetail.Dismiss

class DismissHandler(private val callbacks: ContactDetailCallbacks) : () -> Unit {
    override fun invoke() {
        callbacks.onEvent(Dismiss)
    }
}
