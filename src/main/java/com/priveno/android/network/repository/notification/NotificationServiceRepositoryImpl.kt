package com.priveno.android.network.repository.notification

import android.content.Context
import app.api.NotificationsApi
import com.priveno.android.utils.OrganizationManager
import app.network.footsteps.FootstepsNotificationRequest
import maps.toLinkedHashMap
import app.network.BaseApiClient
import repository.NotificationServiceRepository
import app.storage.AppPreferences

/**
 * Each method builds its request body, calls the matching NotificationsApi endpoint and returns
 * the Int read from the response. flags is passed positionally to BaseApiClient.
 */
class NotificationServiceRepositoryImpl(
    apiClass: Class<NotificationsApi>,
    preferences: AppPreferences,
    context: Context,
    organizationManager: OrganizationManager,
    flags: Int,
) : BaseApiClient<NotificationsApi>(
    apiClass,
    preferences = preferences,
    context = context,
    organizationManager = organizationManager,
    flags
), NotificationServiceRepository {
    override suspend fun sendPushFootstepsNotification(
        cancellation: Boolean,
        latestTrackId: String?,
        organizationId: String?
    ): Int {
        val body = FootstepsNotificationRequest(cancellation, latestTrackId, organizationId)
        val response = notificationsApi.sendPushFootstepsNotification(body)
        return response.a.F
    }

    override suspend fun emailTestEmergency(
        emergencyType: String?,
        message: String?
    ): Int {
        // emergencyType is sent under "subject". Null arguments stay in the map as null values.
        val response = notificationsApi.emailTestEmergency(
            mapOf(
                "subject" to emergencyType,
                "message" to message,
            )

        )
        return response.a.F
    }

    override suspend fun sendEndEmergencyNotification(
        latestTrackId: String,
        activityStateChange: Long
    ): Int {
        val response = notificationsApi.sendEndEmergencyNotificationSerializable(
            toLinkedHashMap(
                mapOf(
                    "latest_track_id" to latestTrackId,
                    "activity_state_change_timestamp" to activityStateChange.toString(),
                )
            )
        )
        return response.a.F
    }

    override suspend fun sendPushEmergencyNotification(
        latestTrackId: String,
        activityStateChange: Long
    ): Int {
        val response = notificationsApi.sendPushEmergencyNotification(
            mapOf(
                "latest_track_id" to latestTrackId,
                "activity_state_change_timestamp" to activityStateChange.toString(),
            )
        )
        return response.a.F
    }

    override suspend fun smsLowBattery(): Int {
        val response = notificationsApi.smsLowBattery()
        return response.a.F
    }

    override suspend fun sendEndEmergencyNotification(
        latestTrackId: String,
        activityStateChange: Long,
        organizationId: String?
    ): Int {
        // Same keys as the two-argument overload plus organization_id. A null organizationId is
        // kept as an entry here, not dropped.
        val response = notificationsApi.sendEndEmergencyNotificationSerializable(
            toLinkedHashMap(
                mapOf(
                    "latest_track_id" to latestTrackId,
                    "activity_state_change_timestamp" to activityStateChange.toString(),
                    "organization_id" to organizationId
                )
            )
        )
        return response.a.F
    }

    override suspend fun emailPasswordReminder(): Int {
        val response = notificationsApi.emailPasswordReminder()
        return response.a.F
    }

    override suspend fun smsNudge(lat: Double, lng: Double): Int {
        // Longitude goes under the key "lon", not "lng". Values are sent as Double.toString text,
        // e.g. 51.5 becomes "51.5".
        val response = notificationsApi.smsNudge(mapOf("lat" to lat.toString(), "lon" to lng.toString()))
        return response.a.F
    }

    override suspend fun smsPasswordReminder(): Int {
        val response = notificationsApi.smsPasswordReminder()
        return response.a.F
    }

    override suspend fun smsNudgeToDispatcher(
        lat: Double,
        lng: Double,
        organizationId: String?
    ): Int {
        val response = notificationsApi.smsNudgeToDispatcher(mapOf("lat" to lat.toString(), "lon" to lng.toString(),"organization_id" to organizationId))
        return response.a.F
    }

    override suspend fun sendEmergencyNotificationToDispatcher(organizationId: String?): Int {
        // Always sends null lat, lon and latest_track_id with a timestamp of "0", so only
        // organization_id varies between calls.
        val response = notificationsApi.sendEmergencyNotificationToDispatcher(
            toLinkedHashMap(
                mapOf(
                    "lat" to null,
                    "lon" to null,
                    "latest_track_id" to null,
                    "activity_state_change_timestamp" to 0L.toString(),
                    "organization_id" to organizationId
                )
            )
        )
        return response.a.F
    }

    override suspend fun smsTestNudge(
        message: String,
        organizationId: String?
    ): Int {
        // A null organizationId still produces an "organization_id" entry.
        val response = notificationsApi.smsTestNudge(toLinkedHashMap(mapOf("message" to message, "organization_id" to organizationId)))
        return response.a.F
    }

    override suspend fun sendEmergencyNotification(
        lat: String,
        lng: String,
        latestTrackId: String,
        activityStateChange: Long,
        organizationId: String?
    ): Int {
        val response = notificationsApi.sendEmergencyNotification(
            toLinkedHashMap(
                mapOf(
                    "lat" to lat,
                    "lon" to lng,
                    "latest_track_id" to latestTrackId,
                    "activity_state_change_timestamp" to activityStateChange.toString(),
                    "organization_id" to organizationId
                )
            )
        )
        return response.a.F
    }

    override suspend fun sendPushFootstepsNotificationToDispatcher(organizationId: String?): Int {
        // Always sends cancellation false and no track id; only the organization differs from the
        // per-user footsteps call.
        val body = FootstepsNotificationRequest(false, null, organizationId)
        val response = notificationsApi.sendPushFootstepsNotificationToDispatcher(body)
        return response.a.F
    }
}
