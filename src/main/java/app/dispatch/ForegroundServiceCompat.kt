package app.dispatch

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.annotation.RequiresApi

/**
 * Puts the location service in the foreground (API 29 and up) as a location service, with its
 * notification under id 2, the id it uses on older versions.
 */
object ForegroundServiceCompat {
    @RequiresApi(29)
    fun startForeground(service: Service, notification: Notification) {
        service.startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
    }
}
