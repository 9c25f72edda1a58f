package com.priveno.android.useCases.authorization

import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import app.common.CommonUtils.toUserFailure
import app.callback.MemberServiceRepository
import user.VerifyUserRequest

/**
 * Every method casts repository to MemberServiceRepositoryImpl. With any other implementation the
 * cast throws inside runCatching, so each call yields a failure, or false from registerUser,
 * rather than throwing to the caller.
 */
class AuthUseCases(private val repository: MemberServiceRepository) {

    /**
     * Verifies the phone number by call and returns the issued custom token.
     *
     * @return          The custom token, with failures mapped by [toUserFailure].
     */
    suspend fun fetchCustomToken(
        phone: String,
        mobileOS: String
    ) = runCatching {
        (repository as MemberServiceRepositoryImpl).userApi.value
            .verifyUser(VerifyUserRequest(phone, mobileOS))
            .customToken
    }.toUserFailure()

    /**
     * Method that invokes deleting user account
     */
    suspend fun deleteAccount() = runCatching {
        (repository as MemberServiceRepositoryImpl).deleteAccount()
    }.toUserFailure()


    /**
     * Exceptions are caught and passed through toUserFailure. registerUser instead only prints
     * them and returns false.
     */
    suspend fun requestCallVerification( phoneNumber: String,) = runCatching {
        (repository as MemberServiceRepositoryImpl).requestCallVerification(phoneNumber)
    }.toUserFailure()

    /**
     * Registers the user.
     *
     * @return `true` on success, `false` when registration fails.
     */
    suspend fun registerUser(
        phoneNumber: String,
        firstName: String,
        lastName: String,
        email: String,
        countryCode: String
    ): Boolean =
        runCatching {
            (repository as MemberServiceRepositoryImpl).register(
                firstName = firstName,
                lastName = lastName,
                email = email,
                countryCode = countryCode,
                phoneNumber = phoneNumber
            )
        }.onFailure { it.printStackTrace() }
            .getOrDefault(false)               // Fallback
}
