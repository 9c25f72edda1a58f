package domain

/**
 * The notification sends that both the REST repository and the high-availability layer
 * (HalNotificationServiceRepository) carry, so a use case can pick either one.
 */
interface NotificationRepository {
    suspend fun sendEmergencyNotification(
        lat: String,
        lon: String,
        latestTrackId: String,
        timestamp: Long,
        organizationId: String?
    ): Boolean

    suspend fun sendEmergencyNotificationToDispatcher(organizationId: String?): Boolean

    suspend fun sendNotification(isFootstepsOn: Boolean, latestTrackId: String?, organizationId: String?): Boolean

    suspend fun sendPushFootstepsNotificationToDispatcher(organizationId: String?): Boolean
}
