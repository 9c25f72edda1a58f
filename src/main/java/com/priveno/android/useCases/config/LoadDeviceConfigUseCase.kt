/*
 * Returns the device configuration, taking the copy stored in preferences when useCache is true
 * and one is present, and otherwise loading it from the repository and storing the raw response.
 * Any exception on either path gives a fixed default config in place of a thrown error.
 */
package com.priveno.android.useCases.config

import com.priveno.android.model.config.DeviceConfig
import com.priveno.android.model.config.SubscriptionConfigList
import com.priveno.android.network.repository.config.ConfigServiceRepositoryImpl
import app.storage.AppPreferences
import repository.ConfigRepository

class LoadDeviceConfigUseCase(
    private val repository: ConfigRepository,
    private val preferenceHelper: AppPreferences,
) {
    suspend operator fun invoke(useCache: Boolean): DeviceConfig {
        // This default is built on every call, even when a cached or freshly loaded config ends up
        // being returned.
        val defaultValue = DeviceConfig(
            emptyList(),
            true,
            emptyList(),
            true,
            true,
            false,
            false,
            null,
            false,
            false,
            SubscriptionConfigList(null, null, null),
            false,
        )
        return runCatching {
            if (useCache) {
                // A stored config that cannot be converted falls through to a fresh load
                preferenceHelper.getDeviceConfig()?.toDeviceConfig()?.let {
                    // runCatching is inline, so this return exits invoke directly: a cache hit
                    // skips both the load and the store.
                    return it
                }
            }
            // The repository is cast to the concrete class to reach loadDeviceConfig, so a
            // repository of another type throws here and the call returns the default.
            val resp = (repository as ConfigServiceRepositoryImpl).loadDeviceConfig()
            // The raw response is stored before it is converted, so it stays stored even if
            // toDeviceConfig then throws.
            preferenceHelper.setDeviceConfig(resp)
            resp.toDeviceConfig()
        }.getOrDefault(defaultValue)
    }
}
