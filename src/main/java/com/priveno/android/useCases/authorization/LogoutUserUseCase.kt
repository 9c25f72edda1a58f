/*
 * Tears down the device link and the local session as one call whose outcome comes back as a
 * Result. logoutUser disconnects the connector and stops BleService, resets contacts and
 * organization state, then clears the repository session. Any exception, including a failed cast
 * of the repository, ends the remaining steps and is returned as a failure rather than thrown.
 */
package com.priveno.android.useCases.authorization

import android.content.Intent
import com.priveno.android.ble.BleService
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.contacts.ContactManager
import app.callback.MemberServiceRepository

class LogoutUserUseCase(private val repository: MemberServiceRepository,
                        private val deviceConnector: DeviceConnector,
                        private val contactManager: ContactManager,
                        private val organizationManager: OrganizationManager,) {

    suspend fun logoutUser(): Result<Boolean> = runCatching {

                      deviceConnector.disconnect()
                      // Skipped when the bound service reference or its service is null.
                      deviceConnector.service?.service?.disconnect()
                      deviceConnector.context.stopService(Intent(deviceConnector.context, BleService::class.java))

                      contactManager.reset()
                      organizationManager.logout()
                       (repository as MemberServiceRepositoryImpl).clearLocalSession()
                      // Reached only when every earlier step returned normally, so success means
                      // the full teardown ran.
                      true
                   }


}
