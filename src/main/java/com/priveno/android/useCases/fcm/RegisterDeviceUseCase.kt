/*
 * Sends the FCM token and push-notification flag to the common repository and hands the caller a
 * Result that is always a success.
 */
package com.priveno.android.useCases.fcm

import app.tasks.CommonRepository

class RegisterDeviceUseCase(private val repository: CommonRepository) {

    suspend fun register(
        fcmToken: String,
        pushNotificationEnabled: Boolean
    ): Result<Boolean> {
        // The repository's value becomes the Boolean in the returned Result; mapCatching adds an
        // outer Result that getOrElse unwraps.
        val result = runCatching {
            repository.setPushNotificationStatus(
                fcmToken = fcmToken,
                pushNotificationEnabled = pushNotificationEnabled
            )
        }
        // A failed call is logged and reported as a successful `false`
        return result.mapCatching { Result.success(it) }.onFailure { exception ->
            exception.printStackTrace()
        }.getOrElse { Result.success(false) }
    }


}
