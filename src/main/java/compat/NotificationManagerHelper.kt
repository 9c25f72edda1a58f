package compat

import android.app.NotificationManager
import android.content.Context

/** The system NotificationManager of a context. */
class NotificationManagerHelper(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
