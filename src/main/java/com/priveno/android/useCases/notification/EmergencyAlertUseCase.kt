/*
 * Ends an emergency alert and sends a test SMS through the notification repository. The
 * organization token is looked up for ending an alert only on the Business flavor. Repository
 * exceptions become false, or a user-facing failure, instead of being thrown.
 */
package com.priveno.android.useCases.notification

import repository.NotificationRepository
import com.priveno.android.utils.OrganizationProvider
import app.account.BusinessApp
import app.common.CommonUtils
import flavor.Flavor
import app.common.CommonUtils.toUserFailure

class EmergencyAlertUseCase(
    private val repository: NotificationRepository,
    private val organizationProvider: OrganizationProvider
) {
    suspend fun endEmergencyNotification(emergencyKey: String, emergencyType: Long): Boolean {
        // A blank key or "0" counts as no active emergency, so false is returned without calling
        // the repository.
        if (emergencyKey.isBlank() || emergencyKey == "0") return false
        val orgToken = if (Flavor.current == Flavor.Business) {
            organizationProvider.getMyOrganization(false)?.token ?: ""
        } else {
            ""
        }
        if (Flavor.current != Flavor.Business) {
            return runCatching { repository.endEmergencyNotification(emergencyKey, emergencyType) }.getOrDefault(false)
        }
        // On the Business flavor, a missing or blank organization token skips the repository call
        // and reports success.
        if (orgToken.isBlank()) return true
        return runCatching { repository.endEmergencyNotificationWithToken(emergencyKey, emergencyType, orgToken) }.getOrDefault(false)
    }

    suspend fun sendTestSmsEmergency(phoneNumber: String): Result<Boolean> {
        return runCatching {
            val orgToken = organizationProvider.getMyOrganization(false)?.token
            repository.sendTestSms(phoneNumber, orgToken)
        }.mapCatching { Result.success(it).getOrThrow() }.toUserFailure()
    }
}
