/*
 * Source that, on each subscription, applies a ReadinessFunction to a stored value and subscribes
 * the observer to the resulting source. A source that also implements Callable is evaluated at
 * once instead: a null result completes, and a non-null result is emitted as a single item.
 */
package app.rx.operators;

import app.bluetooth.ReadinessFunction;
import app.events.FilterToDateEvent;
import app.rx.core.EventObserver;
import app.rx.core.ViewModelBase;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;

import java.util.concurrent.Callable;

public final class MapToObservable extends ViewModelBase {
    public final Object value;
    public final ReadinessFunction mapper;
    
    public MapToObservable(Object value, ReadinessFunction mapper) {
        this.value = value;
        this.mapper = mapper;
    }
    
    @Override
    public final void subscribeActual(EventObserver observer) {
        EmptyDisposable empty = EmptyDisposable.INSTANCE;
        ViewModelBase source;
        try {
            // The mapper runs afresh for each subscriber; if it throws, the observer gets an empty
            // disposable and then the error.
            source = (ViewModelBase)this.mapper.apply(this.value);
        } catch (Throwable error) {
            observer.onSubscribe(empty);
            observer.onError(error);
            return;
        }
    
        if(source instanceof Callable) {
            Object result;
            try {
                result = ((Callable)source).call();
            } catch (Throwable error) {
                FilterToDateEvent.throwIfFatal(error);
                observer.onSubscribe(empty);
                observer.onError(error);
                return;
            }
        
            // A null result, as from EmptyObservable, means there is no item, so the observer just
            // completes.
            if(result == null) {
                observer.onSubscribe(empty);
                observer.onComplete();
            } else {
                // When run, the ScalarDisposable emits the result and then completes.
                ObservableScalarXMap.ScalarDisposable disposable = new ObservableScalarXMap.ScalarDisposable(observer, result);
                observer.onSubscribe(disposable);
                disposable.run();
            }
        } else {
            source.subscribe(observer);
        }
    
    }
}
