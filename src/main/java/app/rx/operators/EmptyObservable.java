/*
 * Source that completes at once with no items. Its call returns null, which MapToObservable reads
 * as an empty result and turns into immediate completion.
 */
package app.rx.operators;

import app.rx.core.EventObserver;
import app.rx.core.ViewModelBase;
import app.rx.fuseable.ConstantCallable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyObservable extends ViewModelBase implements ConstantCallable {
    public static final EmptyObservable INSTANCE = new EmptyObservable();

    @Override
    public final Object call() {
        return null;
    }

    @Override
    public final void subscribeActual(EventObserver observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onComplete();
    }
}
