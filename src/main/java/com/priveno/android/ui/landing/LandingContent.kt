/*
 * Draws the landing screen in Compose and sends everything it causes to one callback. Effects
 * reach that callback in two ways: the sign-up and log-in buttons call it directly, and the view
 * model's effects arrive by collecting its effectFlow. The caller decides what each effect does.
 */
package com.priveno.android.ui.landing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppTypography
import com.priveno.android.R
import com.priveno.android.model.authorization.AuthorizationFlow

/**
 * The landing screen: sign-up and log-in (both lead to the phone-number screen) and the learn-more
 * link. Effects of the view model and of the buttons go to [onEffect] (LandingFragment.handleEffect).
 */
object LandingContent {

    @JvmStatic
    @Composable
    fun content(onEffect: (LandingEffect) -> Unit) {
        // viewModel() takes the instance from the nearest view-model owner, so the same one is
        // returned on every recomposition.
        val viewModel: LandingViewModel = viewModel()
        // Keyed on the view model, so collection starts once, restarts only if the instance
        // changes, and is cancelled when this content leaves composition.
        LaunchedEffect(viewModel) {
            viewModel.effectFlow.collect { onEffect(it) }
        }
        // spacedBy with CenterVertically keeps 16 dp gaps and centres the whole stack vertically.
        Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.app_name), style = AppTypography.display32)
            Text(stringResource(R.string.welcome), style = AppTypography.bodyBase18)
            // Sign up and Log in bypass the view model and differ only in the AuthorizationFlow
            // they carry.
            Button(onClick = { onEffect(LandingEffect.OpenPhoneNumber(AuthorizationFlow.Register)) }, modifier = Modifier.fillMaxWidth()) {
                Text("Sign up")
            }
            OutlinedButton(onClick = { onEffect(LandingEffect.OpenPhoneNumber(AuthorizationFlow.Login)) }, modifier = Modifier.fillMaxWidth()) {
                Text("Log in")
            }
            // Learn more is the only button routed through the view model; its outcome arrives
            // later through the effectFlow collection above.
            TextButton(onClick = { LandingLearnMoreAction(viewModel).invoke() }) {
                Text("Learn more")
            }
        }
    }
}
