/*
 * Asks the business portal to sync the user with the access token of the current organization. It
 * returns quietly when the app instances differ or no organization or token is available.
 */
package com.priveno.android.useCases.businessPortal

import app.account.BusinessApp
import app.account.NormalApp
import businessportal.BusinessPortalRepository
import com.priveno.android.utils.OrganizationManager
import dagger.Lazy

class SyncRapidUserUseCase(
    private val repository: Lazy<BusinessPortalRepository>,
    private val organizationManager: OrganizationManager
) {
    suspend operator fun invoke() {
        if (NormalApp.instance != BusinessApp.instance) return

        val myOrganization = organizationManager.getMyOrganization(false) ?: return
        val accessToken = myOrganization.accessToken ?: return

        // The Lazy is resolved only after every early-return check passes.
        val repo = repository.get()
        // Failures of the sync are ignored.
        runCatching {
            repo.syncUserRapid(accessToken)
        }
    }
}
