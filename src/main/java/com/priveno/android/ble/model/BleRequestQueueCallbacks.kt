package com.priveno.android.ble.model

import app.broadcast.CharacteristicData
import ble.model.BleOperationCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The owner of a BleRequestQueue: runs each request the queue hands over, and reissues the
 * operation of a request whose answer timed out.
 */
interface BleRequestCallback {
    suspend fun handler(request: BleOperationCallback?)

    suspend fun onTimeout(operation: CharacteristicData)
}

/** Hands the next request to the queue's owner in a coroutine (BleRequestQueue.enqueue). */
fun launchCallbackCalled(request: BleOperationCallback?, queue: BleRequestQueue) =
    CoroutineScope(Dispatchers.Default).launch { callbackCalled(request, queue.scope) }

/** Reissues a timed-out request in a coroutine (RequestTimeoutRunnable). */
fun launchSetupTimeout(request: BleOperationCallback, queue: BleRequestQueue) =
    CoroutineScope(Dispatchers.Default).launch { setupTimeout(queue.scope, request) }

/**
 * A null callback skips the pause, and the handler receives null.
 */
private suspend fun callbackCalled(
    it: BleOperationCallback?,
    callback: BleRequestCallback
) {
    // Operations flagged for it get a short pause before the handler runs.
    it?.operation?.let {
        if (it.requiresGatt) {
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

/** Queues an operation and suspends until its answer: the bytes read, or null for writes and failures. */
suspend fun BleRequestQueue.request(data: CharacteristicData): ByteArray? = sendRequest(data) as ByteArray?
