/*
 * Groups user account operations behind one class whose integer mode picks which branch the shared
 * methods run. One constructor stores a member repository, the other stores app preferences and
 * fixes the mode at 8. Repository calls go through a cast of the stored dependency and are wrapped
 * in runCatching. So failures come back as results, defaults or silence rather than thrown
 * exceptions.
 */
package com.priveno.android.useCases.user

import app.user.AffiliatedDetails
import android.graphics.Bitmap
import com.priveno.android.model.authorization.LogInState
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import app.common.CommonUtils.toUserFailure
import app.session.SessionRepository
import app.callback.MemberServiceRepository
import app.storage.AppPreferences
import user.CheckJidExistenceRequestDto as UserExistsRequest
import com.google.firebase.auth.GetTokenResult

/** User use cases sharing one class; [mode] selects the variant run by the dispatching methods. */
class UserUseCases {
    /**
     * Compared against 0, 2 and 5 by the dispatching methods; any other value takes their else
     * branch.
     */
    @JvmField
    val mode: Int

    // The repository, or the preferences for the auto sign-in variant
    @JvmField
    val dependency: Any

    constructor(repository: MemberServiceRepository, mode: Int) {
        this.mode = mode
        this.dependency = repository
    }

    /**
     * Only the preferences are kept, so autoSignIn is the one method that can use this instance.
     */
    constructor(providerFactory: SessionRepository, preferences: AppPreferences) {
        this.mode = 8
        this.dependency = preferences
    }

    /**
     * The cast holds only for the repository constructor; with preferences stored it throws, and
     * the wrapping runCatching turns that into a failure.
     */
    private val memberRepository: MemberServiceRepositoryImpl
        get() = dependency as MemberServiceRepositoryImpl

    suspend fun autoSignIn(): LogInState {
        return try {
            // Any failure while resolving the session ends as Unauthorized
            val firebaseUser = SessionRepository.fetchIdToken(null) as GetTokenResult?
            val session = firebaseUser?.token

            if (session != null) {
                (dependency as AppPreferences).putString("session", session)

                // A fetched token is saved under "session" before this check, so it stays stored
                // even when the result is Unauthorized.
                val savedPassword = (dependency as AppPreferences).getSavedPassword()

                if (savedPassword.isNullOrBlank()) {
                    return LogInState.Unauthorized
                }

                LogInState.Authorized
            } else {
                LogInState.Unauthorized
            }
        } catch (e: Throwable) {
           LogInState.Unauthorized
        }
    }

    suspend fun invokeWithString(value: String): Any {
        return when (mode) {
            // The existence flag comes back as a Result shaped by toUserFailure, while the other
            // branch returns a plain Boolean, hence the Any return type.
            0 -> runCatching { memberRepository.userApi.value.checkJidExistence(UserExistsRequest(value)) }
                .mapCatching { it.isExists }
                .toUserFailure()
            else -> runCatching { memberRepository.updatePinCode(value) }.getOrDefault(false)
        }
    }

    suspend fun uploadPhoto(userId: String?, photo: Bitmap?): Result<String> {
        // A null userId or photo throws inside runCatching, and a null URL becomes a failure too.
        val result = runCatching { memberRepository.uploadProfileImage(userId!!, photo!!) }
            .mapCatching { it ?: throw Exception() }
        // Every failure is replaced by a fresh Exception, so the original cause is not passed on.
        return if (result.isFailure) Result.failure(Exception()) else result
    }

    suspend fun updateUserActivity() {
        when (mode) {
            5 -> runCatching { memberRepository.updateSeenTimestamp() }
            else -> runCatching {
                // The three updates run in order; a throw in one skips the rest, and every error
                // is discarded.
                memberRepository.updateLastVisitDate()
                memberRepository.updateSystemVersion()
                memberRepository.updateAppVersion()
            }
        }
    }

    suspend fun updateUserDetails(
        firstName: String? = null,
        lastName: String? = null,
        email: String? = null,
        photoUrl: String? = null,
        customTextMessage: String? = null,
        customNudgeMessage: String? = null,
        customMailSubject: String? = null,
        customMailMessage: String? = null
    ) = when (mode) {
        // Mode 2 updates custom messages; every other mode updates the profile, whose names and
        // e-mail must then be given.
        2 -> runCatching {
            memberRepository.updateUserCustomMessages(customTextMessage, customNudgeMessage, customMailSubject, customMailMessage)
        }.toUserFailure()
        else -> runCatching {
            // A missing name or e-mail throws inside runCatching and comes back through
            // toUserFailure.
            memberRepository.updateUserProfile(firstName!!, lastName!!, email!!, photoUrl)
        }.toUserFailure()
    }

    suspend fun updateAffiliateDetails(affiliateDetails: AffiliatedDetails) =
        runCatching {
            memberRepository.updateAffiliatedDetails(affiliateDetails)
        }.toUserFailure()

}
