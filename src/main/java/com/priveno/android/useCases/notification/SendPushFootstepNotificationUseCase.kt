/*
 * Sends the footsteps push notification through one of two repositories, chosen by the device
 * config's shouldUseHaLayer flag. It then runs the dispatcher step and returns true if either the
 * direct send or the dispatcher step succeeded.
 */
package com.priveno.android.useCases.notification

import app.storage.AppPreferences
import com.priveno.android.network.repository.notification.HalNotificationRepository
import notificationdata.NotificationRepository
import com.priveno.android.utils.OrganizationProvider

class SendPushFootstepNotificationUseCase(
    private val repository: NotificationRepository,
    private val halRepository: HalNotificationRepository,
    organizationProvider: OrganizationProvider,
    private val preferences: AppPreferences
) {

    suspend fun send(isFootstepsOn: Boolean, latestTrackId: String?, organizationId: String?): Boolean {
        val config = preferences.getDeviceConfig()
        // A missing device config counts as false, so the send goes through the plain repository.
        val useHaLayer = config?.shouldUseHaLayer ?: false

        val response = if (useHaLayer) {
            // Exceptions from either send are caught into a Result rather than thrown, so the
            // dispatcher step still runs.
            runCatching {
                halRepository.sendNotification(isFootstepsOn, latestTrackId, organizationId)
            }
        } else runCatching {
            repository.sendNotification(isFootstepsOn, latestTrackId, organizationId)
        }

        val isSent = response.isSuccess

        // The dispatcher is notified whether or not the direct send succeeded
        val isDispatched = footstepNotificationToDispatcher()

        return isSent || isDispatched
    }

    suspend fun footstepNotificationToDispatcher(): Boolean {
        return false
    }
}
