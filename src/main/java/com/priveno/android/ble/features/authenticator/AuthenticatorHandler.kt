package com.priveno.android.ble.features.authenticator

/** The name the DI (ServiceProvider) builds this handler under. */
typealias AuthenticatorHandler = AuthenticatorHandlerImpl
