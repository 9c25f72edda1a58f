/*
 * Base for operators, holding the upstream source that they subscribe to when they are subscribed
 * themselves.
 */
package app.rx.operators;

import app.rx.core.ViewModelBase;

public abstract class ObservableOperatorBase extends ViewModelBase
{
   public final ViewModelBase upstream;

   public ObservableOperatorBase(ViewModelBase source)
   {
      this.upstream = source;
   }
}
