/*
 * Sends notification requests (push, SMS, email and emergency alerts) to a remote notifications
 * service through a Retrofit-style NotificationsApi that BaseApiClient builds from the
 * preferences, context and organization manager it receives. Each call turns its arguments into a
 * request body, either a FootstepsNotificationRequest object or a string map, and reduces the HTTP
 * response to a Boolean. The only state the methods share is the API instance reached through the
 * notificationsApi getter. No method relies on another having been called first.
 */
package com.priveno.android.network.repository.notification

import android.content.Context
import app.api.NotificationsApi
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.network.model.notification.SendPushFootstepsNotificationRequestDto as FootstepsNotificationRequest
import app.network.BaseApiClient
import repository.NotificationServiceRepository
import app.storage.AppPreferences

/**
 * Each method builds its request body, calls the matching NotificationsApi endpoint and returns
 * whether the response was successful. flags is the DI's default-argument mask and is not used.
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
    organizationManager = organizationManager
), NotificationServiceRepository {
    /**
     * This getter reads retrofit.value from the base client on every access, so this class never
     * stores its own reference to the API.
     */
    private val notificationsApi: NotificationsApi get() = retrofit.value

    override suspend fun sendNotification(
        cancellation: Boolean,
        latestTrackId: String?,
        organizationId: String?
    ): Boolean {
        // The arguments are passed by position as cancellation, track id and organization, and
        // nulls reach the request object unchanged, with no orEmpty step as in the map-based
        // methods.
        val body = FootstepsNotificationRequest(cancellation, latestTrackId, organizationId)
        val response = notificationsApi.sendPushFootstepsNotification(body)
        // isSuccessful is true only for a 2xx status, so any other status returns false.
        // Exceptions thrown by the call are not caught here and reach the caller.
        return response.isSuccessful
    }

    override suspend fun sendTestEmailEmergency(
        emergencyType: String?,
        message: String?
    ): Boolean {
        // Both values are nullable and go into the map as they are. The emergency type is sent
        // under the "subject" key.
        val response = notificationsApi.emailTestEmergency(
            mapOf(
                "subject" to emergencyType,
                "message" to message,
            )

        )
        return response.isSuccessful
    }

    override suspend fun endEmergencyNotification(
        latestTrackId: String,
        activityStateChange: Long
    ): Boolean {
        // The map is copied into a LinkedHashMap, which keeps the keys in insertion order. The
        // timestamp is sent as its decimal text, so 1234L becomes "1234".
        val response = notificationsApi.endEmergencyNotification(
            LinkedHashMap(
                mapOf(
                    "latest_track_id" to latestTrackId,
                    "activity_state_change_timestamp" to activityStateChange.toString(),
                )
            )
        )
        return response.isSuccessful
    }

    override suspend fun sendPushEmergencyNotification(
        latestTrackId: String,
        activityStateChange: Long
    ): Boolean {
        // This sends the same two keys as endEmergencyNotification, but as a plain map rather than
        // a LinkedHashMap copy.
        val response = notificationsApi.sendPushEmergencyNotification(
            mapOf(
                "latest_track_id" to latestTrackId,
                "activity_state_change_timestamp" to activityStateChange.toString(),
            )
        )
        return response.isSuccessful
    }

    override suspend fun sendLowBatteryNotification(): Boolean {
        // No request body is sent, so the result depends only on the response status.
        val response = notificationsApi.smsLowBattery()
        return response.isSuccessful
    }

    override suspend fun endEmergencyNotificationWithToken(
        latestTrackId: String,
        activityStateChange: Long,
        organizationId: String?
    ): Boolean {
        // Same keys as the two-argument overload plus organization_id, sent empty without an organization.
        val response = notificationsApi.endEmergencyNotification(
            LinkedHashMap(
                mapOf(
                    "latest_track_id" to latestTrackId,
                    "activity_state_change_timestamp" to activityStateChange.toString(),
                    "organization_id" to organizationId.orEmpty()
                )
            )
        )
        return response.isSuccessful
    }

    override suspend fun remindPasswordWithEmail(): Boolean {
        val response = notificationsApi.emailPasswordReminder()
        return response.isSuccessful
    }

    override suspend fun nudgeContact(lat: Double, lng: Double): Boolean {
        // The lng parameter is sent under the key "lon". Double.toString renders 51.5 as "51.5".
        val response = notificationsApi.smsNudge(mapOf("lat" to lat.toString(), "lon" to lng.toString()))
        return response.isSuccessful
    }

    override suspend fun remindPasswordWithSms(): Boolean {
        val response = notificationsApi.smsPasswordReminder()
        return response.isSuccessful
    }

    /**
     * This method has no override modifier, so it can only be reached through this concrete class
     * and not through NotificationServiceRepository.
     */
    suspend fun smsNudgeToDispatcher(
        lat: Double,
        lng: Double,
        organizationId: String?
    ): Boolean {
        val response = notificationsApi.smsNudgeToDispatcher(mapOf("lat" to lat.toString(), "lon" to lng.toString(),"organization_id" to organizationId.orEmpty()))
        return response.isSuccessful
    }

    override suspend fun sendEmergencyNotificationToDispatcher(organizationId: String?): Boolean {
        // Location and track id are sent as explicit nulls and the timestamp as "0". Unlike the
        // sibling methods, organizationId is passed without orEmpty, so a missing organization
        // arrives as null.
        val response = notificationsApi.sendEmergencyNotificationToDispatcher(
            LinkedHashMap(
                mapOf(
                    "lat" to null,
                    "lon" to null,
                    "latest_track_id" to null,
                    "activity_state_change_timestamp" to 0L.toString(),
                    "organization_id" to organizationId
                )
            )
        )
        return response.isSuccessful
    }

    override suspend fun sendTestSms(
        message: String,
        organizationId: String?
    ): Boolean {
        // Without an organization the "organization_id" entry is sent empty: the body's map holds no nulls.
        val response = notificationsApi.smsTestNudge(LinkedHashMap(mapOf("message" to message, "organization_id" to organizationId.orEmpty())))
        return response.isSuccessful
    }

    override suspend fun sendEmergencyNotification(
        lat: String,
        lng: String,
        latestTrackId: String,
        activityStateChange: Long,
        organizationId: String?
    ): Boolean {
        // lat and lng are already strings and are sent unchanged. Only the timestamp is converted
        // and only the organization is defaulted to empty.
        val response = notificationsApi.sendEmergencyNotification(
            LinkedHashMap(
                mapOf(
                    "lat" to lat,
                    "lon" to lng,
                    "latest_track_id" to latestTrackId,
                    "activity_state_change_timestamp" to activityStateChange.toString(),
                    "organization_id" to organizationId.orEmpty()
                )
            )
        )
        return response.isSuccessful
    }

    override suspend fun sendPushFootstepsNotificationToDispatcher(organizationId: String?): Boolean {
        // The dispatcher variant fixes cancellation to false and omits the track id, so only the
        // organization changes between calls.
        val body = FootstepsNotificationRequest(false, null, organizationId)
        val response = notificationsApi.sendPushFootstepsNotificationToDispatcher(body)
        return response.isSuccessful
    }
}
