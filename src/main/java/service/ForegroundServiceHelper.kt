package service

import android.app.Service
import androidx.annotation.RequiresApi

/**
 * Takes a foreground service out of the foreground (API 24 and up) and removes its notification.
 */
object ForegroundServiceHelper {
    @RequiresApi(24)
    fun stopAndRemove(service: Service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }
}
