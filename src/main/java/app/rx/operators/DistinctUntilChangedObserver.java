/*
 * Observer that drops an item when it equals the item just before it, in both push and pull form.
 * onNext filters items pushed directly, and poll filters items pulled from the fused queue. Both
 * share hasValue and lastValue, so each comparison uses the latest item seen.
 */
package app.rx.operators;

import app.events.FilterToDateEvent;
import app.rx.core.EventObserver;
import app.rx.observers.FusedObserverBase;
import app.rx.util.ObjectChecks;

public final class DistinctUntilChangedObserver extends FusedObserverBase {
    public boolean hasValue;
    public Object lastValue;
    
    public DistinctUntilChangedObserver(EventObserver actual) {
        super(actual);
    }
    
    @Override
    public final void onNext(Object value) {
        if(!this.done) {
            int mode = this.sourceMode;
            EventObserver observer = this.downstream;
            // With a non-zero source mode the item is forwarded without the comparison below.
            if(mode != 0) {
                observer.onNext(value);
                return;
            }
        
            try {
                if(this.hasValue) {
                    boolean same = ObjectChecks.equal(this.lastValue, value);
                    // lastValue moves on even for a repeat, so A, A, B emits A and then B.
                    this.lastValue = value;
                    if(same) {
                        return;
                    }
                } else {
                    this.hasValue = true;
                    this.lastValue = value;
                }
            } catch (Throwable error) {
                FilterToDateEvent.throwIfFatal(error);
                this.upstream.dispose();
                this.onError(error);
                return;
            }
        
            observer.onNext(value);
        }
    }
    
    @Override
    public final Object poll() {
        while(true) {
            Object item = this.queue.poll();
            if(item == null) {
                return null;
            }
        
            if(!this.hasValue) {
                this.hasValue = true;
                this.lastValue = item;
                return item;
            }
        
            if(!ObjectChecks.equal(this.lastValue, item)) {
                this.lastValue = item;
                return item;
            }
        
            // A repeat still becomes lastValue, and the loop pulls the next item until a different
            // item or null ends it.
            this.lastValue = item;
        }
    }
}
