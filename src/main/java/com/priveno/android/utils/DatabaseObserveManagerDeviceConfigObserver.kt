/*
 * Collects device config changes while run stays suspended. Each emission checks the app switch
 * inline, then starts appHasLaunched separately.
 */
package com.priveno.android.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DatabaseObserveManagerDeviceConfigObserver(
    private val databaseObserveManager: SubscriptionManager,
) {
    suspend fun run() {
        // Failures while observing are ignored
        runCatching {
            databaseObserveManager.configServiceRepository.observeDeviceConfigChanges().collect {
                databaseObserveManager.checkIfCorrectAppSwitch()

                // This fresh IO scope is not tied to run's coroutine, so appHasLaunched neither
                // delays the next emission nor stops when collection ends.
                CoroutineScope(Dispatchers.IO).launch {
                    databaseObserveManager.appHasLaunched()
                }
            }
        }
    }
}
