/*
 * Source that emits one fixed value to each subscriber and then completes, through a
 * ScalarDisposable run right after onSubscribe. It also returns the value from call, which lets
 * MapToObservable take the value directly instead of subscribing.
 */
package app.rx.operators;

import app.rx.core.EventObserver;
import app.rx.core.ViewModelBase;
import app.rx.fuseable.ConstantCallable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;

public final class ScalarObservable extends ViewModelBase implements ConstantCallable
{
   public final Object value;

   public ScalarObservable(Object value)
   {
      this.value = value;
   }

   @Override
   public final Object call()
   {
      return this.value;
   }

   @Override
   public final void subscribeActual(EventObserver observer)
   {
      ObservableScalarXMap.ScalarDisposable disposable = new ObservableScalarXMap.ScalarDisposable(observer, this.value);
      observer.onSubscribe(disposable);
      disposable.run();
   }
}
