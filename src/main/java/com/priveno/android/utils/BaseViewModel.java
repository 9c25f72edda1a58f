/*
 * Base for screen view models. State lives in a MutableStateFlow exposed read-only as stateFlow,
 * and one-off effects go through a MutableSharedFlow exposed as effectFlow. Subclasses change
 * state by passing a reducer to emitState and send effects with emitEffect; both hand off to
 * helper objects whose launch performs the update.
 */
package com.priveno.android.utils;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.channels.BufferOverflow;

public abstract class BaseViewModel<State, Props, Effect> extends ViewModel {
   public final MutableStateFlow<State> state;
   public final StateFlow<State> stateFlow;
   public final MutableSharedFlow<Effect> effects;
   public final SharedFlow<Effect> effectFlow;

   public BaseViewModel(State initialState) {
      super();
      this.state = StateFlowKt.MutableStateFlow(initialState);
      this.stateFlow = FlowKt.asStateFlow(this.state);
      // With no replay and no extra buffer, an effect that meets no collector is dropped, and emit
      // waits until every current collector has taken it.
      this.effects = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
      this.effectFlow = FlowKt.asSharedFlow(this.effects);
   }

   /** Screen input; a view model that takes events overrides this. */
   public void handleEvent(Props event) {
   }

   public final void emitState(Function1<? super State, ? extends State> reduce) {
      new BaseViewModelEmitState<State, Props, Effect>(this, reduce::invoke).launch();
   }

   public final void emitEffect(Effect effect) {
      new BaseViewModelEmitEffect<State, Props, Effect>(this, effect).launch();
   }
}
