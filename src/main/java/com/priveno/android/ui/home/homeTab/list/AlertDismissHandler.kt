/*
 * Zero-argument callback that sends AlertAction.Dismiss to the alert callbacks whenever it is
 * invoked.
 */
package com.priveno.android.ui.home.homeTab.list

import alerts.AlertAction

class AlertDismissHandler(private val callbacks: AlertCallbacks) : () -> Unit {
    override fun invoke() {
        callbacks.onEvent(AlertAction.Dismiss)
    }
}
