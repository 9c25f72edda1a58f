/*
 * Wraps NotificationRepository calls so that any exception they throw is captured as a failure
 * Result, and every outcome then goes through toUserFailure.
 */
package com.priveno.android.useCases.notification

import app.common.CommonUtils.toUserFailure
import repository.NotificationRepository

class NotificationActions(
    private val repository: NotificationRepository,
    // 0: password reminder by e-mail, 1: password reminder by SMS, otherwise: low battery notification
    private val kind: Int
) {

    /**
     * On success, mapCatching wraps the repository value in another Result.success, so the outer
     * Result holds a Result.
     */
    suspend fun execute() = runCatching {
        // Any value other than 0 or 1, for example 5, sends the low battery notification.
        when (kind) {
            0 -> repository.remindPasswordWithEmail()
            1 -> repository.remindPasswordWithSms()
            else -> repository.sendLowBatteryNotification()
        }
    }.mapCatching { Result.success(it) }.toUserFailure()

    /**
     * Both arguments may be null and are passed on unchanged.
     */
    suspend fun sendTestEmailEmergency(
        triggeredFrom: String?,
        timeStamp: String?
    ) = runCatching {
        repository.sendTestEmailEmergency(triggeredFrom, timeStamp)
    }.mapCatching { Result.success(it) }.toUserFailure()

    suspend fun sendPushEmergencyNotification(
        triggeredFrom: String,
        timeStamp: Long
    ) = runCatching {
        repository.sendPushEmergencyNotification(triggeredFrom, timeStamp)
    }.mapCatching { Result.success(it) }.toUserFailure()
}
