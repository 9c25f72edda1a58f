/*
 * Collects login timestamp changes while run stays suspended. Each change checks the app switch
 * inline, then starts a subscription check limited to inactive entitlements.
 */
package com.priveno.android.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DatabaseObserveManagerLoginObserver(
    private val databaseObserveManager: SubscriptionManager,
) {
    suspend fun run() {
        // Failures while observing are ignored
        runCatching {
            databaseObserveManager.memberServiceRepository.observeLoginTimestamp().collect {
                databaseObserveManager.checkIfCorrectAppSwitch()

                // This detached IO scope outlives run's coroutine, so the subscription check never
                // blocks the next emission.
                CoroutineScope(Dispatchers.IO).launch {
                    databaseObserveManager.checkSubscriptionStatusIfLoggedIn(onlyForEntitlementNotActive = true)
                }
            }
        }
    }
}
