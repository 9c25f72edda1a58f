/*
 * Source that gives each subscriber the NEVER disposable and then signals nothing: no item, no
 * completion, no error.
 */
package app.rx.operators;

import app.rx.core.EventObserver;
import app.rx.core.ViewModelBase;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class NeverObservable extends ViewModelBase
{
   public static final NeverObservable INSTANCE = new NeverObservable();

   @Override
   public final void subscribeActual(EventObserver observer)
   {
      observer.onSubscribe(EmptyDisposable.NEVER);
   }
}
