/*
 * Turns a toggle's new boolean state into a contact action: true sends ContactAction.Enable and
 * false sends ContactAction.Disable, one event per call.
 */
package com.priveno.android.ui.contactDetail.list

import contactdetail.ContactAction

class EnabledChangeHandler(private val callbacks: ContactDetailCallbacks) : (Boolean) -> Unit {
    override fun invoke(newEnabled: Boolean) {
        if (newEnabled) {
            callbacks.onEvent(ContactAction.Enable)
        } else {
            callbacks.onEvent(ContactAction.Disable)
        }
    }
}
