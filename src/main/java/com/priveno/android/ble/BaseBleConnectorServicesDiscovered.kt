/*
 * After service discovery, reports connection state, subscribes each distinct operation of the
 * features inside withCoroutine, then awaits features.
 */
package com.priveno.android.ble

import com.priveno.android.extensions.withCoroutine
import kotlinx.coroutines.CoroutineScope

internal suspend fun BaseBleConnector.onServicesDiscoveredResumed(
    it: CoroutineScope,
) {
    handleConnectionStateChanged(2)
    val queue = features.list.map { it.operation }.flatten()
    queue.toSet().forEach {
        withCoroutine {
            observeRx(it)
        }
    }
    features.await()
}
