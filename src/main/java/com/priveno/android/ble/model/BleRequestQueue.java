/*
 * Runs BLE operations one at a time. sendRequest suspends the caller and queues its operation, and
 * enqueue dispatches the head of the queue while the busy flag is set, arming a five-second
 * timeout on the main looper. Calling enqueue with null moves on to the next request.
 * RequestTimeoutRunnable locks the same instance, so its section and enqueue never overlap.
 */
package com.priveno.android.ble.model;

import android.os.Handler;
import android.os.Looper;

import app.broadcast.CharacteristicData;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import ble.model.BleOperationCallback;
import ble.model.DescriptorOperation;

import java.util.LinkedList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class BleRequestQueue {

    public final BleRequestCallback scope;
    public final LinkedList pendingRequests;
    public boolean isReady;
    public boolean isBusy;
    public final Handler mainHandler;

    public BleRequestQueue(BleRequestCallback callback) {
        this.scope = callback;
        this.pendingRequests = new LinkedList();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void enqueue(BleOperationCallback bleOperationCallback) {
        synchronized (this) {
            if (bleOperationCallback != null) {
                // Descriptor operations jump the line: with [A, B] waiting, a descriptor D makes
                // [D, A, B].
                if (bleOperationCallback.operation instanceof DescriptorOperation) {
                    this.pendingRequests.addFirst(bleOperationCallback);
                } else {
                    this.pendingRequests.addLast(bleOperationCallback);
                }
                // A non-null request is only queued, not dispatched, while the queue is not ready
                // or busy; a null argument skips this check.
                if (!this.isReady || this.isBusy) return;
            }
            // With nothing left, clear busy and drop any armed timeout so it cannot fire for a
            // finished request.
            if (this.pendingRequests.isEmpty()) {
                this.isBusy = false;
                this.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            this.isBusy = true;
            BleOperationCallback nextRequest = (BleOperationCallback) this.pendingRequests.pollFirst();
            BleRequestQueueCallbacksKt.launchCallbackCalled(nextRequest, this);
            Handler handler = this.mainHandler;
            // Clearing first keeps at most one timeout armed, the one for the request just
            // dispatched.
            handler.removeCallbacksAndMessages(null);
            if (nextRequest != null) {
                handler.postDelayed(new RequestTimeoutRunnable(this, nextRequest), 5000L);
            }
        }
    }

    public final Object sendRequest(CharacteristicData characteristicData, Continuation<Object> continuation) {
        CancellableContinuationImpl<Object> cancellableContinuation =
                new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuation.initCancellability();
        enqueue(new BleOperationCallback(characteristicData, cancellableContinuation, this));
        // Until the operation's callback resumes the continuation, getResult yields
        // COROUTINE_SUSPENDED, which is returned as is.
        Object result = cancellableContinuation.getResult();
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }
}
