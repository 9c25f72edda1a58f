/*
 * Observer that forwards items until a permission check says to stop, then completes the stream.
 * The check comes from the callback's permissionCheck and ignores the item itself. The done flag
 * guards every later signal, so the downstream sees at most one terminal event.
 */
package app.rx.operators;

import app.bluetooth.PermissionCheck;
import app.dispatch3.SwitchingCallback;
import app.errors.ErrorReporter;
import app.events.FilterToDateEvent;
import app.rx.core.EventObserver;
import app.rx.disposable.DisposableResource;
import io.reactivex.internal.disposables.DisposableHelper;

public final class FilterObserver implements EventObserver, DisposableResource {
    public final EventObserver downstream;
    public boolean done;
    public final SwitchingCallback predicate;
    public DisposableResource upstream;
    
    public FilterObserver(EventObserver actual, SwitchingCallback predicate) {
        this.downstream = actual;
        this.predicate = predicate;
    }
    
    @Override
    public final void dispose() {
        this.upstream.dispose();
    }
    
    @Override
    public final void onSubscribe(DisposableResource disposable) {
        // DisposableHelper.validate refuses a second subscription, so upstream is set once, before
        // the other methods use it.
        if(DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
        }
    
    }
    
    // Completes the stream as soon as the callback's condition holds.
    @Override
    public final void onNext(Object value) {
        if(this.done) {
            return;
        }
        boolean stop;
        try {
            SwitchingCallback callback = this.predicate;
            // The cast assumes permissionCheck is a PermissionCheck. Any exception from the check
            // disposes upstream and becomes an error signal.
            stop = ((PermissionCheck) callback.permissionCheck).test();
        } catch (Throwable error) {
            FilterToDateEvent.throwIfFatal(error);
            this.upstream.dispose();
            this.onError(error);
            return;
        }
        EventObserver observer = this.downstream;
        // The item that triggers the stop is not forwarded. Upstream is disposed before onComplete
        // so that no more items arrive.
        if(stop) {
            this.done = true;
            this.upstream.dispose();
            observer.onComplete();
            return;
        }
        observer.onNext(value);
    }
    
    @Override
    public final void onComplete() {
        if(!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    
    }
    
    @Override
    public final void onError(Throwable error) {
        if(this.done) {
            // An error that arrives after termination goes to ErrorReporter instead of the
            // downstream.
            ErrorReporter.report(error);
        } else {
            this.done = true;
            this.downstream.onError(error);
        }
    
    }
}
