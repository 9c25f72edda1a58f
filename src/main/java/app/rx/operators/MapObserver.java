/*
 * Observer that applies a MappingFunction to each item, both to items pushed through onNext and to
 * items pulled from the fused queue through poll.
 */
package app.rx.operators;

import app.bluetooth.MappingFunction;
import app.events.FilterToDateEvent;
import app.rx.core.EventObserver;
import app.rx.observers.FusedObserverBase;

public final class MapObserver extends FusedObserverBase {
    public final MappingFunction mapper;
    
    public MapObserver(EventObserver actual, MappingFunction mapper) {
        super(actual);
        this.mapper = mapper;
    }
    
    @Override
    public final void onNext(Object t) {
        if(!this.done) {
            int mode = this.sourceMode;
            EventObserver observer = this.downstream;
            if(mode != 0) {
                // A non-zero source mode sends null instead of the item; in that mode poll does
                // the mapping.
                observer.onNext((Object)null);
            } else {
                try {
                    t = this.mapper.apply(t);
                } catch (Throwable error) {
                    // A mapper failure disposes upstream and ends the stream with that error
                    // instead of a value.
                    FilterToDateEvent.throwIfFatal(error);
                    this.upstream.dispose();
                    this.onError(error);
                    return;
                }
            
                observer.onNext(t);
            }
        }
    }
    
    @Override
    public final Object poll() {
        Object item = this.queue.poll();
        if(item != null) {
            // Exceptions from the mapper are not caught here and pass to the caller of poll; an
            // empty queue yields null.
            item = this.mapper.apply(item);
        } else {
            item = null;
        }
    
        return item;
    }
}
