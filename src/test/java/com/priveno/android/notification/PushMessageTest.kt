/*
 * Drives the push service without a real push channel: Robolectric.setupService builds it, the
 * tests call its message and token callbacks directly, then read the outcome from the shadow
 * NotificationManager and from the Firestore instance. The token test polls, since the record is
 * not there at once.
 */
package com.priveno.android.notification

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.core.os.bundleOf
import app.storage.AppPreferences
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The push service: a message with a title and a body is shown, a data-only one is not; a new token is recorded. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun onlyAPushWithTitleAndBodyIsShown() {
        val service = Robolectric.setupService(SBMessageService::class.java)
        // Only this first message carries both gcm.notification keys; the next lacks a body and
        // the third has data only, so exactly one notification, with this body as its text, is
        // expected.
        service.onMessageReceived(RemoteMessage(bundleOf("gcm.notification.title" to "Alert", "gcm.notification.body" to "Ann needs help")))
        service.onMessageReceived(RemoteMessage(bundleOf("gcm.notification.title" to "Alert")))
        service.onMessageReceived(RemoteMessage(bundleOf("kind" to "data")))
        // allNotifications lists what was posted through the app's NotificationManager, in order.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Ann needs help"), shown.map { it.extras.getString(Notification.EXTRA_TEXT) })
    }

    @Test
    fun aNewTokenIsRecordedForThePhone() {
        // The saved number has no country code, yet the document read below is keyed "+15550100",
        // so the test expects the +1 to be added.
        AppPreferences(app).saveSelectedPhoneNumber("5550100")
        Robolectric.setupService(SBMessageService::class.java).onNewToken("token-1")
        val record = FirebaseFirestore.getInstance().collection("pushnotificationrecord").document("+15550100")
        var data: Map<String, Any?>? = null
        // Up to 50 tries, idling the main looper so queued callbacks run and sleeping 100 ms after
        // each miss, about 5 s at most; once data is set the remaining rounds do nothing.
        repeat(50) {
            if (data == null) {
                shadowOf(Looper.getMainLooper()).idle()
                // The task's result is read without waiting, so it is null until the write is
                // visible.
                data = record.get().result?.data
                if (data == null) Thread.sleep(100)
            }
        }
        assertEquals("token-1", data?.get("device_token"))
        assertEquals("login", data?.get("status"))
    }
}
