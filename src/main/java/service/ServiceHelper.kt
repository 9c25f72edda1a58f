package service

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.annotation.RequiresApi

/** Puts the BLE service in the foreground (API 29 and up) as a connected-device service, notification id 1. */
object ServiceHelper {
    @RequiresApi(29)
    fun startForeground(service: Service, notification: Notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
    }
}
