/*
 * Declares suspend calls to the back end's notification endpoints on top of
 * domain.NotificationRepository, and each call answers with a Boolean.
 */
package repository

/**
 * All notification calls of the back end. NotificationServiceRepositoryImpl implements it.
 */
interface NotificationRepository : domain.NotificationRepository {
    suspend fun endEmergencyNotification(latestTrackId: String, activityStateChange: Long): Boolean

    /**
     * This is the form of endEmergencyNotification that also sends an organizationId, and callers
     * may pass null for it.
     */
    suspend fun endEmergencyNotificationWithToken(latestTrackId: String, activityStateChange: Long, organizationId: String?): Boolean

    suspend fun sendTestSms(message: String, organizationId: String?): Boolean

    suspend fun nudgeContact(lat: Double, lng: Double): Boolean

    suspend fun remindPasswordWithEmail(): Boolean

    suspend fun remindPasswordWithSms(): Boolean

    suspend fun sendLowBatteryNotification(): Boolean

    suspend fun sendTestEmailEmergency(emergencyType: String?, message: String?): Boolean

    suspend fun sendPushEmergencyNotification(latestTrackId: String, activityStateChange: Long): Boolean
}
