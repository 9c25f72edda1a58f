/*
 * Fused queue that hands out the elements of a fixed array in order through poll, tracking its
 * position in index. It cannot accept offers, and clear just moves the position to the end so the
 * queue reads as empty.
 */
package app.rx.operators;

import app.rx.core.EventObserver;
import app.rx.fuseable.FusedQueue;
import app.rx.util.ObjectChecks;

public final class ArrayFusionQueue implements FusedQueue {
    public boolean fusionRequested;
    public int index;
    public volatile boolean disposed;
    public final EventObserver downstream;
    public final Object[] items;
    
    public ArrayFusionQueue(EventObserver actual, Object[] array) {
        this.downstream = actual;
        this.items = array;
    }
    
    @Override
    public final void dispose() {
        this.disposed = true;
    }
    
    @Override
    public final void clear() {
        this.index = this.items.length;
    }
    
    @Override
    public final int requestFusion(int mode) {
        this.fusionRequested = true;
        // Returns 1 whatever mode is asked for, and records that fusion was requested.
        return 1;
    }
    
    @Override
    public final boolean isEmpty() {
        int current = this.index;
        Object[] array = this.items;
        boolean empty;
        // The queue is empty once index reaches the array length, whether by draining or by clear;
        // a zero-length array is empty from the start.
        if(current == array.length) {
            empty = true;
        } else {
            empty = false;
        }
    
        return empty;
    }
    
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
    
    @Override
    public final Object poll() {
        int current = this.index;
        Object[] array = this.items;
        if(current != array.length) {
            this.index = current + 1;
            Object item = array[current];
            // A null element goes through the non-null check with this message after index has
            // already moved past it.
            ObjectChecks.requireNonNull(item, "The array element is null");
            return item;
        } else {
            return null;
        }
    }
}
