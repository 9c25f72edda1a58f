/*
 * Restarts the splash view model's check as a coroutine launched in a scope obtained from the view
 * model, and stores the new job in viewModel.checkJob.
 */
package com.priveno.android.ui.splash;

import core.Unit;

import functions.Function0;

import androidx.lifecycle.j_2;

import coroutines.CoroutineLauncher;

import kotlinx.coroutines.d_2;

public final class SplashSetupLauncher implements Function0 {
   public final SplashViewModel viewModel;

   public SplashSetupLauncher(SplashViewModel viewModel) {
      super();
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke() {
      SplashViewModel viewModel = this.viewModel;
      d_2 checkJob = viewModel.checkJob;
      // checkJob is null before the first launch, so nothing is cancelled then; afterwards the
      // field holds the job from the latest call.
      if (checkJob != null) {
         checkJob.cancel(null);
      }

      // Restart the check, dropping any one still running.
      viewModel.checkJob = CoroutineLauncher.launch(
         j_2.g(viewModel),
         null,
         new SplashViewModel$setup$1$1$1$1(viewModel, null),
         3
      );
      return Unit.INSTANCE;
   }

}
