/*
 * Sends emergency and footsteps push notifications through the inherited NotificationDispatchApi
 * service. Each sending method packs its arguments into an ordered, string-keyed map and gets the
 * endpoint path from getPostPath. It hands both to createRequest and returns whether the response
 * succeeded. The dispatcher variants send the same keys with fixed values, so only the
 * organization id varies.
 */
package com.priveno.android.network.repository.notification

import android.content.Context
import app.api.NotificationDispatchApi
import com.priveno.android.network.repository.BaseHalServiceRepository
import com.priveno.android.utils.OrganizationManager
import domain.NotificationRepository
import app.storage.AppPreferences

class HalNotificationServiceRepository(context: Context, organizationManager: OrganizationManager, appPreferences: AppPreferences) :
    BaseHalServiceRepository<NotificationDispatchApi>(context, organizationManager, appPreferences, NotificationDispatchApi::class.java),
    NotificationRepository {

    companion object {
        // Reads the endpoint path from the @POST annotation of the named API method
        @JvmStatic
        fun getPostPath(name: String): String {
            // The lookup runs by reflection on every call, so the name passed in must match the
            // API method name exactly. Renaming an API method therefore fails at runtime with
            // NoSuchElementException, not at compile time. The same exception is thrown if the
            // method has no @POST annotation.
            return NotificationDispatchApi::class.java.methods.first { it.name == name }
                .annotations.first { it is retrofit2.http.POST }.let { (it as retrofit2.http.POST).value }
        }
    }

    override suspend fun sendEmergencyNotification(
        lat: String,
        lon: String,
        latestTrackId: String,
        timestamp: Long,
        organizationId: String?
    ): Boolean {
        // The LinkedHashMap keeps the keys in the order listed, and a null organizationId stays in
        // it as a null-valued entry rather than being dropped. The timestamp is sent as its
        // decimal string, so 1700L becomes "1700". isSuccessful is true only for a 2xx status, and
        // network exceptions are not caught, so they reach the caller.
        return service.sendEmergencyNotification(
            createRequest(
                LinkedHashMap<String, Any?>(
                    mapOf(
                        Pair("lat", lat),
                        Pair("lon", lon),
                        Pair("latest_track_id", latestTrackId),
                        Pair("activity_state_change_timestamp", timestamp.toString()),
                        Pair("organization_id", organizationId)
                    )
                ),
                getPostPath("sendEmergencyNotification")
            )
        ).isSuccessful
    }

    override suspend fun sendEmergencyNotificationToDispatcher(organizationId: String?): Boolean {
        // This sends the same keys as sendEmergencyNotification, but lat, lon and latest_track_id
        // are null and the timestamp is the string "0". That leaves organizationId as the only
        // caller-supplied value.
        return service.sendEmergencyNotificationToDispatcher(createRequest(LinkedHashMap<String, Any?>(mapOf(Pair("lat", null), Pair("lon", null), Pair("latest_track_id", null), Pair("activity_state_change_timestamp", 0L.toString()), Pair("organization_id", organizationId))), getPostPath("sendEmergencyNotificationToDispatcher"))).isSuccessful
    }

    override suspend fun sendNotification(
        isFootstepsOn: Boolean,
        latestTrackId: String?,
        organizationId: String?
    ): Boolean {
        // The flag is sent as the string "true" or "false". The request goes to the
        // sendPushFootstepsNotification endpoint, whose path comes from that method's @POST
        // annotation.
        return service.sendPushFootstepsNotification(
            createRequest(
                LinkedHashMap<String, Any?>(
                    mapOf(
                        Pair("is_footsteps_on", isFootstepsOn.toString()),
                        Pair("latest_track_id", latestTrackId),
                        Pair("organization_id", organizationId)
                    )
                ),
                getPostPath("sendPushFootstepsNotification")
            )
        ).isSuccessful
    }

    override suspend fun sendPushFootstepsNotificationToDispatcher(organizationId: String?): Boolean {
        // This mirrors sendNotification with is_footsteps_on fixed to "false" and no track id, so
        // only organizationId comes from the caller.
        return service.sendPushFootstepsNotificationToDispatcher(createRequest(LinkedHashMap<String, Any?>(mapOf(Pair("is_footsteps_on", false.toString()), Pair("latest_track_id", null), Pair("organization_id", organizationId))), getPostPath("sendPushFootstepsNotificationToDispatcher"))).isSuccessful
    }

    suspend fun sendTimestampNotification(id: String, timestamp: Long): Boolean {
        return true
    }

    suspend fun sendNamedNotification(id: String, name: String): Any {
        throw IllegalStateException("Not implemented for HighAvailabilityNotificationService")
    }

    suspend fun sendTimestampNotificationToDispatcher(id: String, timestamp: Long): Any {
        throw IllegalStateException("Not implemented for HighAvailabilityNotificationService")
    }

    suspend fun sendNamedNotificationToDispatcher(id: String, name: String): Any {
        throw IllegalStateException("Not implemented for HighAvailabilityNotificationService")
    }

    suspend fun sendNamedTimestampNotification(id: String, timestamp: Long, name: String): Boolean {
        return true
    }

    suspend fun sendLocationNotification(lat: Double, lon: Double, id: String): Any {
        throw IllegalStateException("Not implemented for HighAvailabilityNotificationService")
    }

    suspend fun clearNotifications(): Any {
        throw IllegalStateException("Not implemented for HighAvailabilityNotificationService")
    }

    suspend fun refreshNotifications(): Any {
        throw IllegalStateException("Not implemented for HighAvailabilityNotificationService")
    }

    suspend fun fetchNotifications(): Any {
        throw IllegalStateException("Not implemented for HighAvailabilityNotificationService")
    }

    suspend fun sendStateNotification(activityState: Double, motionState: Double): Any {
        throw IllegalStateException("Not implemented for HighAvailabilityNotificationService")
    }
}

/** The name DI and the notification use cases give this repository. */
typealias HalNotificationRepository = HalNotificationServiceRepository
