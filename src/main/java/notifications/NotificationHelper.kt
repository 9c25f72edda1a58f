/*
 * Creates notification channels, then builds and posts notifications on them. From Android 8.0
 * (API 26) a channel must exist before anything is posted on it. buildNotification makes the
 * notification for a channel id and showNotification hands it to the NotificationManager. The two
 * builders share the small icon and differ only in taking string resources or ready text.
 */
package notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.priveno.android.R

/** The beacon status notification: its channel, its content and posting it under a fixed id. */
object NotificationHelper {
    private const val CHANNEL_ID = "BeaconStatusNotification2"

    fun createNotificationChannel(context: Context) {
        // Channels exist only from API 26; on older versions nothing is created, and notifications
        // there need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.channel_name_beacon_status),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = context.getString(R.string.channel_desc_beacon_status)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    /**
     * Unlike createNotificationChannel this has no version check, so callers must run it only on
     * API 26 or later.
     */
    @androidx.annotation.RequiresApi(26)
    fun createChannel(context: Context, channelId: String, channelName: Int, channelDescription: Int, importance: Int, setSound: Boolean = true, vibrationEnabled: Boolean = false) {
        // Creating a channel whose id already exists keeps that channel's importance, sound and
        // vibration; only its name and description are updated.
        val channel = NotificationChannel(channelId, context.getString(channelName), importance)
        channel.description = context.getString(channelDescription)
        // Clearing the sound makes the channel silent; with setSound true the system default sound
        // stays.
        if (!setSound) channel.setSound(null, null)
        channel.enableVibration(vibrationEnabled)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    fun buildNotification(context: Context, channelId: String, titleRes: Int, textRes: Int): Notification =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(titleRes))
            .setContentText(context.getString(textRes))
            .build()

    /** A push message's notification: its title and body as they came. */
    fun buildNotification(context: Context, channelId: String, title: String, text: String): Notification =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .build()

    /**
     * Posting again with the same notificationId replaces the notification already shown instead
     * of adding another.
     */
    fun showNotification(notification: Notification, context: Context, notificationId: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId, notification)
    }
}
