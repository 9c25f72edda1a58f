/*
 * Zero-argument callback that sends ContactAction.Delete to the contact-detail callbacks each time
 * it is invoked.
 */
package com.priveno.android.ui.contactDetail.list

import contactdetail.ContactAction

class DeleteHandler(private val callbacks: ContactDetailCallbacks) : () -> Unit {
    override fun invoke() {
        callbacks.onEvent(ContactAction.Delete)
    }
}
