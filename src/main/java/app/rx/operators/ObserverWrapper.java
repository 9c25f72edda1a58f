/*
 * Observer whose behaviour is picked by its constructor. Built around a SingleResultObserver, it
 * counts the items it sees and reports the count as a single success on completion. Built around
 * an EventObserver, it drops the first item and passes the rest on. The requested field holds the
 * count in the first case and the number of items still to skip in the second.
 */
package app.rx.operators;

import app.rx.core.EventObserver;
import app.rx.core.SingleResultObserver;
import app.rx.disposable.DisposableResource;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObserverWrapper implements EventObserver, DisposableResource {
    // 0 counts the items and reports the total to a single observer; otherwise the first item is skipped.
    public final int kind;
    public final Object downstream;
    /**
     * Starts at 0, the default, for counting and at 1 for skipping.
     */
    public long requested;
    public DisposableResource upstream;
    
    public ObserverWrapper(EventObserver observer) {
        this.kind = 1;
        this.downstream = observer;
        this.requested = 1L;
    }
    
    public ObserverWrapper(SingleResultObserver observer) {
        super();
        this.kind = 0;
        this.downstream = observer;
    }
    
    @Override
    public final void dispose() {
        switch(this.kind) {
        case 0:
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            return;
        default:
            this.upstream.dispose();
        }
    }
    
    @Override
    public final void onSubscribe(DisposableResource disposable) {
        switch(this.kind) {
        case 0:
            if(DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                ((SingleResultObserver) this.downstream).onSubscribe(this);
            }
        
            return;
        default:
            if(DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                ((EventObserver)this.downstream).onSubscribe(this);
            }
        }
    }
    
    @Override
    public final void onNext(Object value) {
        switch(this.kind) {
        case 0:
            // In counting mode items are never passed on, so three items followed by completion
            // give onSuccess(3).
            ++this.requested;
            return;
        default:
            long remaining = this.requested;
            // With the initial count of 1, items A, B and C yield B and C downstream; after
            // reaching zero the count stays zero.
            if(remaining != 0L) {
                this.requested = remaining - 1L;
            } else {
                ((EventObserver)this.downstream).onNext(value);
            }
        }
    }
    
    @Override
    public final void onComplete() {
        switch(this.kind) {
        case 0:
            // On completion upstream is marked DISPOSED, and the running count goes out as the
            // single result.
            this.upstream = DisposableHelper.DISPOSED;
            ((SingleResultObserver)this.downstream).onSuccess(this.requested);
            return;
        default:
            ((EventObserver)this.downstream).onComplete();
        }
    }
    
    @Override
    public final void onError(Throwable error) {
        switch(this.kind) {
        case 0:
            this.upstream = DisposableHelper.DISPOSED;
            ((SingleResultObserver)this.downstream).onError(error);
            return;
        default:
            ((EventObserver)this.downstream).onError(error);
        }
    }
}
