/*
 * Wraps a changed contact setting, whatever its value type, in a ChangeSetting event along with
 * the parent ViewGroup's context.
 */
package com.priveno.android.ui.contactDetail.list

import android.view.ViewGroup
import contactdetail.ChangeSetting
import contactsettings.ContactSetting

class SettingChangeHandler(private val callbacks: ContactDetailCallbacks, private val parent: ViewGroup) : (ContactSetting<*>) -> Unit {
    override fun invoke(setting: ContactSetting<*>) {
        // The context is read from parent at each call, not stored when the handler is built.
        callbacks.onEvent(
            ChangeSetting(
                setting,
                parent.context
            )
        )
    }
}
