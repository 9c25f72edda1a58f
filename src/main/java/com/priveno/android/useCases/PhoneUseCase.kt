/*
 * Either fetches phone limits from the common API and caches them as JSON in shared preferences,
 * or requests a fake call with the current organization's token, depending on which public
 * constructor built it. The constructor fixes both mode and the type of dependency, and each path
 * casts dependency back to that type, so the public constructors cannot produce a mismatched pair.
 * Failures in both paths are caught by runCatching.
 */
package com.priveno.android.useCases

import app.network.BaseApiClient
import app.common.CommonUtils.toUserFailure
import app.model.phone.PhoneLimit
import app.storage.AppPreferences
import app.tasks.CommonRepository
import com.priveno.android.network.repository.common.CommonServiceRepositoryImpl
import com.priveno.android.utils.OrganizationManager
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class PhoneUseCase private constructor(
    // 0 loads and stores the phone limits, 1 proceeds a fake phone call
    private val mode: Int,
    private val repository: CommonRepository,
    private val dependency: Any
) {
    constructor(
        repository: CommonRepository,
        organizationProvider: OrganizationManager
    ) : this(1, repository, organizationProvider)

    constructor(
        repository: CommonRepository,
        preferences: AppPreferences
    ) : this(0, repository, preferences)

    /**
     * Mode 0 comes only from the AppPreferences constructor; every other value runs the fake call.
     */
    suspend operator fun invoke() = when (mode) {
        0 -> loadPhoneLimits()
        else -> proceedFakePhoneCall()
    }

    // Falls back to an empty list when loading or storing fails
    private suspend fun loadPhoneLimits() = runCatching {
        (repository as CommonServiceRepositoryImpl).commonApi.getPhoneLimits(BaseApiClient.phoneLimitsUrl).data
    }.mapCatching { response ->
        val phoneLimits = response.map { it.toPhoneLimit() }
        val preferences = dependency as AppPreferences
        val editor = preferences.sharedPreferences.edit()
        editor.putString(
            "phoneLimits",
            Json.encodeToString(ListSerializer(PhoneLimit.serializer()), phoneLimits)
        )
        editor.apply()
        // apply updates the in-memory preferences at once and writes to disk later, so listeners
        // notified here already read the new list.
        preferences.notifyPreferenceChanged("phoneLimits")
        phoneLimits
    }.recover { emptyList() }

    private suspend fun proceedFakePhoneCall() = runCatching {
        // The token is empty when no organization is returned.
        val token = (dependency as OrganizationManager).getMyOrganization(false)?.token
        repository.doFakeCall(token.orEmpty())
    }.toUserFailure()
}
