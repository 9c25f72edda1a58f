package com.priveno.android.ble

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Reconnects the device after a delay.
 *
 * The reconnect is performed only if the coroutine is still active after the delay.
 *
 * @param scope The coroutine scope in which the operation is executed.
 * @param connector The connector used to reconnect to the device.
 */
internal suspend fun exitFirmwareUpdateAndReconnect(scope: CoroutineScope, connector: DeviceConnector) {
    // delay is cancellable and throws if the calling coroutine is cancelled during the 3000 ms
    // wait.
    delay(3000)
    // This checks the passed scope, which may differ from the caller's context. A cancelled scope
    // skips the reconnect.
    if (scope.isActive) {
        connector.reconnect()
    }
}
