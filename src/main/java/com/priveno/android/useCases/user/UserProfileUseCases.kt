/*
 * Reports whether a user profile is missing required fields, gated by app flavor and plan. An
 * instance built from a PremiumManager wraps a second instance and delegates profile loading to
 * it. That inner instance must be built from a Context and a MemberServiceRepository, since each
 * method casts the dependencies it needs.
 */
package com.priveno.android.useCases.user

import android.content.Context
import com.priveno.android.utils.premium.PremiumManager
import flavor.Flavor as AppFlavor
import flavor.Flavor.Business as RestrictedFlavor
import app.callback.MemberServiceRepository
import app.common.CommonUtils.toUserFailure
import app.user.User

class UserProfileUseCases {
    // Premium manager or context, depending on the constructor used
    private val primaryDependency: Any
    // Profile use case or member repository, depending on the constructor used
    private val secondaryDependency: Any

    constructor(premiumManager: PremiumManager, getUserProfileUseCase: UserProfileUseCases) {
        primaryDependency = premiumManager
        secondaryDependency = getUserProfileUseCase
    }

    constructor(context: Context, repository: MemberServiceRepository) {
        primaryDependency = context
        secondaryDependency = repository
    }

    suspend fun shouldUpdateProfile(): Boolean {
        return try {
            val plan = (primaryDependency as PremiumManager).planState.value

            // The restricted flavor and plans without widget support return false before any
            // profile is fetched.
            if (AppFlavor.current == RestrictedFlavor) return false
            if (!plan.supportsWidgets) return false

            // getOrNull turns a failed fetch into null, which counts as missing info; for example,
            // a profile with a blank lastName yields true.
            val result = (secondaryDependency as UserProfileUseCases).getUserProfile().getOrNull()
            val userProfileDetails = result

            val isMissingInfo = userProfileDetails == null ||
                userProfileDetails.firstName.isBlank() ||
                userProfileDetails.lastName.isBlank() ||
                userProfileDetails.phoneNumber.isNullOrBlank() ||
                userProfileDetails.email.isBlank() ||
                userProfileDetails.affiliatedDetails.primaryAddress.isBlank()
            isMissingInfo
        } catch (t: Throwable) {
            // Any throwable, including a failed dependency cast, yields false, so errors never
            // report missing info.
            false
        }
    }

    suspend fun getUserProfile(): Result<User> {
        // This cast runs outside runCatching, so a wrong dependency throws instead of producing a
        // failed Result.
        val repository = secondaryDependency as MemberServiceRepository
        return runCatching {
            repository.getUserProfile().toUser(primaryDependency as Context)
        }.toUserFailure()
    }
}
