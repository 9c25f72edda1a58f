/*
 * Asks the member service for a custom token and returns it as a Result, with any failure, from
 * the call or from reading customToken, passed through toUserFailure.
 */
package com.priveno.android.useCases.authorization.logIn

import app.callback.MemberServiceRepository
import app.common.CommonUtils.toUserFailure
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl

class GenerateCustomTokenUseCase(private val repository: MemberServiceRepository) {

    suspend operator fun invoke(): Result<String> {
        return runCatching { (repository as MemberServiceRepositoryImpl).userApi.value.generateCustomToken() }
            .mapCatching { it.customToken }
            .toUserFailure()
    }
}
