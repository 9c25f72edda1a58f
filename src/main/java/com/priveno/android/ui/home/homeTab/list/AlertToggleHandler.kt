/*
 * Adapts an (enabled, id) callback to SetAlertEnabled, which takes the id first and the flag
 * second.
 */
package com.priveno.android.ui.home.homeTab.list

import alerts.SetAlertEnabled

class AlertToggleHandler(private val callbacks: AlertCallbacks) : (Boolean, String) -> Unit {
    override fun invoke(enabled: Boolean, id: String) {
        callbacks.onEvent(SetAlertEnabled(id, enabled))
    }
}
