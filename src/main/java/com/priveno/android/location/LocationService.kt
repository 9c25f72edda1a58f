/*
 * Runs as a started, unbound service that moves itself into the foreground with a low-importance
 * location notification on its first start command, and removes that notification when it is
 * destroyed. The foreground flag is the state both callbacks share: it turns repeated start
 * commands into no-ops and tells onDestroy whether there is anything to remove. API level checks
 * pick the channel setup and the foreground calls for each platform version.
 */
package com.priveno.android.location

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.priveno.android.R
import app.dispatch.ForegroundServiceCompat
import notifications.NotificationHelper
import service.ForegroundServiceHelper

class LocationService: Service() {

    // Whether the service currently runs in the foreground with its notification
    private var foreground = false

    override fun onDestroy() {
        super.onDestroy()
        if(foreground) {
            if(Build.VERSION.SDK_INT >= 24) {
                ForegroundServiceHelper.stopAndRemove(this)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
            foreground = false
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Later start commands return here, so the channel and notification are set up and posted
        // only once per service instance. START_STICKY asks the system to recreate the service if
        // it is killed.
        if(foreground) return START_STICKY

        val appContext = applicationContext

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.createChannel(
                appContext,
                "LocationTrackNotification",
                R.string.localized_strings_location_high_channel_title,
                R.string.localized_strings_location_high_channel_description,
                NotificationManager.IMPORTANCE_LOW,
                false
            )
        }
        val notification = NotificationHelper.buildNotification(
            appContext,
            "LocationTrackNotification",
            R.string.location_notification_title,
            R.string.localized_strings_location_high_notification_text
        )
        if (Build.VERSION.SDK_INT >= 29) {
            ForegroundServiceCompat.startForeground(this, notification)
        } else {
            startForeground(2, notification)
        }
        foreground = true
        return START_STICKY
    }
}
