package com.priveno.android.ble.model

import ble.model.BleOperationCallback
import kotlinx.coroutines.delay

/**
 * A null callback skips the pause, and the handler receives null.
 */
private suspend fun callbackCalled(
    it: BleOperationCallback?,
    callback: BleRequestCallback
) {
    // Operations flagged for it get a short pause before the handler runs.
    it?.operation?.let {
        if (it.needsDelay) {
            delay(300L)
        }
    }
    callback.handler(it)
}

private suspend fun setupTimeout(
    callback: BleRequestCallback,
    it: BleOperationCallback
) {
    callback.onTimeout(it.operation)
}
