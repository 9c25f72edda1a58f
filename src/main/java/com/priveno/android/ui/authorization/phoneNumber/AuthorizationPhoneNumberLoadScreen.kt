/*
 * Tells the phone-number view model that the screen has loaded, passing the authorization view
 * model's flow inside the ScreenLoaded event.
 */
package com.priveno.android.ui.authorization.phoneNumber

import com.priveno.android.ui.authorization.AuthorizationViewModel
import app.authorization.phonenumber.ScreenLoaded

private suspend fun loadScreen(
    phoneViewModel: AuthorizationPhoneNumberViewModel,
    authorizationViewModel: AuthorizationViewModel,
) = phoneViewModel.handleEvent(ScreenLoaded(authorizationViewModel.flow))
