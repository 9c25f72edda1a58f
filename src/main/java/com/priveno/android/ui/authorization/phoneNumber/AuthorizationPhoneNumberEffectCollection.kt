/*
 * Builds an effect collector from the screen's focus handles, context, navigation handler and UI
 * state, then collects the view model's flow with it.
 */
package com.priveno.android.ui.authorization.phoneNumber

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.ui.focus.e_2
import h0.f_2
import kotlinx.coroutines.CoroutineScope
import phoneauth.AuthPhoneNumberEffect
import app.authorization.phonenumber.AuthPhoneNumberViewState

/**
 * The receiver scope is passed on as the collector's serviceScope. The collect call suspends this
 * function until the flow ends or that scope is cancelled.
 */
private suspend fun CoroutineScope.collectEffects(
    viewModel: AuthorizationPhoneNumberViewModel,
    focusRequester: f_2,
    context: Context,
    navigationEffectHandler: (AuthPhoneNumberEffect) -> Unit,
    uiState: State<AuthPhoneNumberViewState>,
    focusManager: e_2,
) = AuthorizationPhoneNumberEffectCollector(
    focusRequester = focusRequester,
    context = context,
    navigationEffectHandler = navigationEffectHandler,
    serviceScope = this,
    viewModel = viewModel,
    uiState = uiState,
    focusManager = focusManager,
)
    .let { viewModel.flow.collect(it) }
