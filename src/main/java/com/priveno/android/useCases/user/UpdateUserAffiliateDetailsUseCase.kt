package com.priveno.android.useCases.user

class UpdateUserAffiliateDetailsUseCase(private val userUseCases: UserUseCases) {
    /**
     * Declared suspend, so callers must invoke it from a coroutine or another suspend function.
     */
    suspend operator fun invoke(affiliateDetails: AffiliateDetails) =
        userUseCases.updateAffiliateDetails(affiliateDetails)
}
