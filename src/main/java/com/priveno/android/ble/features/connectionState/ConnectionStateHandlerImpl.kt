/*
 * Mirrors beacon connection changes into BeaconStateProvider and shows a "connected" notification
 * when the beacon connects. A disconnect is recorded in lastState only after ten seconds on the
 * main-looper handler. A Connected or other state that arrives sooner cancels that record, so a
 * brief drop and reconnect stays Connected and shows no second notification.
 */
package com.priveno.android.ble.features.connectionState

import android.content.Context
import android.os.Handler
import android.os.Looper
import ble.model.ConnectionState
import com.priveno.android.R
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import app.ble.device.BaseFeatureHandler
import notifications.NotificationHelper

class ConnectionStateHandlerImpl(
    private val context: Context,
    beaconStateProvider: BeaconStateProvider,
): BaseFeatureHandler (beaconStateProvider = beaconStateProvider) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null before the first connect, so the first Connected always notifies.
     */
    private var lastState: ConnectionState? = null

    override fun onBeaconConnectionStateChanged(state: ConnectionState) {
        withCoroutine {
            beaconStateProvider.updateConnectionState(state)
        }
        when (state) {
            is ConnectionState.Disconnected -> {
                handler.removeCallbacksAndMessages(null)
                // The disconnect is only recorded once it has lasted
                handler.postDelayed({ lastState = state }, 10000L)
            }
            ConnectionState.Connected -> {
                handler.removeCallbacksAndMessages(null)

                // Returning while the state is still Connected suppresses duplicate notifications
                // after quick reconnects.
                if (lastState ==  ConnectionState.Connected)
                    return

                lastState = ConnectionState.Connected

                NotificationHelper.createNotificationChannel(context)
                val notification =  NotificationHelper.buildNotification(context , "BeaconStatusNotification2", R.string.scan_status_connected, R.string.beacon_connected_notification)
                NotificationHelper.showNotification(notification, context, 2)
            }
            else -> {
                // Other states also cancel a pending disconnect record and leave lastState
                // unchanged.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }
}
