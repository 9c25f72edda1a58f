package com.priveno.android.ble

import app.broadcast.CharacteristicData
import com.priveno.android.ble.model.BleRequestQueue
import com.priveno.android.extensions.withCoroutine

/** Queues an operation without waiting for its answer. */
internal fun BleRequestQueue.enqueue(data: CharacteristicData) {
    withCoroutine { sendRequest(data) }
}
