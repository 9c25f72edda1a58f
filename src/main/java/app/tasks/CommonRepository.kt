package app.tasks

/**
 * The common back-end calls that use cases reach through DI: the fake call and the push-token
 * record. CommonServiceRepositoryImpl implements it.
 */
interface CommonRepository {
    suspend fun doFakeCall(organizationId: String): Any?

    suspend fun setPushNotificationStatus(fcmToken: String, pushNotificationEnabled: Boolean): Boolean
}
