/*
 * Runs when a dispatched request has gone five seconds without an answer. It retries the request
 * until the attempt limit is reached, then completes it through the callback that matches its
 * operation type. It runs locked on the queue, as enqueue does.
 */
package com.priveno.android.ble.model;

import app.broadcast.CharacteristicData;
import ble.operations.ByteOperation;
import ble.model.BleOperationCallback;
import ble.model.CharacteristicOperation;
import ble.model.DataOperation;
import ble.model.DescriptorOperation;

public final class RequestTimeoutRunnable implements Runnable {

    public final BleRequestQueue queue;
    public final BleOperationCallback request;

    public RequestTimeoutRunnable(BleRequestQueue queue,
                                  BleOperationCallback request) {
        this.queue = queue;
        this.request = request;
    }

    @Override
    public final void run() {
        BleRequestQueue bleRequestQueue = this.queue;
        BleOperationCallback bleOperationCallback = this.request;
        synchronized (bleRequestQueue) {
            // After five timeouts the request is completed without a result
            if (bleOperationCallback.attempts >= 5) {
                CharacteristicData characteristicData = bleOperationCallback.operation;
                // Types are tested in order and the first match wins; an operation of none of
                // these types gets no completion call here.
                if (characteristicData instanceof DescriptorOperation) {
                    bleOperationCallback.onReadComplete();
                } else if (characteristicData instanceof CharacteristicOperation) {
                    // Characteristic and byte operations complete with null in place of data.
                    bleOperationCallback.onDataReceived(null);
                } else if (characteristicData instanceof DataOperation) {
                    bleOperationCallback.onWriteComplete();
                } else if (characteristicData instanceof ByteOperation) {
                    bleOperationCallback.onByteReceived(null);
                }
            } else {
                bleOperationCallback.attempts++;
                BleRequestQueueCallbacksKt.launchSetupTimeout(bleOperationCallback, bleRequestQueue);
            }
        }
    }
}
