/*
 * Collects user changes and discards every emission, keeping run suspended until the flow ends or
 * fails.
 */
package com.priveno.android.utils

class DatabaseObserveManagerUserObserver(
    private val databaseObserveManager: SubscriptionManager,
) {
    suspend fun run() {
        // Failures while observing are ignored
        runCatching {
            databaseObserveManager.memberServiceRepository.observeUserChanges().collect { }
        }
    }
}
