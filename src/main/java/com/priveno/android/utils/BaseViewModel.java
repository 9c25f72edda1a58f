package com.priveno.android.utils;

import functions.Function1;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.j_2;

import coroutines.CoroutineLauncher;

import flows.FlowFactories;
import flows.SharedFlowView;
import flows.StateFlowView;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Keeps screen state in a state flow and one-off effects in a shared flow. Only read-only views
 * are exposed.
 */
public abstract class BaseViewModel extends ViewModel {
   public final MutableStateFlow state;
   public final StateFlowView stateFlow;
   public final MutableSharedFlow effects;
   public final SharedFlowView effectFlow;

   public BaseViewModel(Object initialState) {
      super();
      this.state = FlowFactories.createStateFlow(initialState);
      this.stateFlow = new StateFlowView(this.state);
      this.effects = FlowFactories.createSharedFlow(7, null);
      this.effectFlow = new SharedFlowView(this.effects);
   }

   /**
    * The reducer runs in a launched coroutine, so the state may not have changed yet when this
    * returns.
    */
   public final void emitState(Function1 reduce) {
      CoroutineLauncher.launch(
         j_2.g(this),
         null,
         new BaseViewModel$emitState$1(this, reduce, null),
         3
      );
   }

   /**
    * Effects are sent through the shared flow, not stored as state. Delivery happens in a launched
    * coroutine.
    */
   public final void emitEffect(Object effect) {
      CoroutineLauncher.launch(
         j_2.g(this),
         null,
         new BaseViewModel$emitEffect$1(this, effect, null),
         3
      );
   }
}
