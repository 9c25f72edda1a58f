/*
 * Packs email, first name and last name into one SaveName event; callers must pass them in that
 * order.
 */
package com.priveno.android.ui.contactDetail.list

import contactdetail.SaveName

class SaveNameHandler(private val callbacks: ContactDetailCallbacks) : (String, String, String) -> Unit {
    override fun invoke(email: String, firstName: String, lastName: String) {
        callbacks.onEvent(SaveName(email, firstName, lastName))
    }
}
