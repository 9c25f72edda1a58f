/*
 * Passes the AffiliatedDetails value straight to userUseCases.updateAffiliateDetails through a
 * single suspending invoke.
 */
package com.priveno.android.useCases.user

import app.user.AffiliatedDetails

class UpdateUserAffiliateDetailsUseCase(private val userUseCases: UserUseCases) {
    suspend operator fun invoke(affiliateDetails: AffiliatedDetails) =
        userUseCases.updateAffiliateDetails(affiliateDetails)
}
