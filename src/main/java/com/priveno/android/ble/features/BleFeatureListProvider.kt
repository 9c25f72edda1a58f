package com.priveno.android.ble.features

import com.priveno.android.ble.BaseBleConnector
import com.priveno.android.ble.features.blinker.BlinkerHandlerImpl
import factoryreset.FactoryResetHandler
import feature.BleFeatureHandler
import findme.FindMeHandler

/** The feature handlers of the beacon, in the order the DI component lists them. */
class BleFeatureListProvider(val handlers: List<BleFeatureHandler>) {
    val featureHandlers get() = handlers
    val list get() = handlers
    val statusHandler get() = handlers.first()
    val findMeHandler get() = handlers.filterIsInstance<FindMeHandler>().first()
    val factoryReset get() = handlers.filterIsInstance<FactoryResetHandler>().first()
    val blinker get() = handlers.filterIsInstance<BlinkerHandlerImpl>().first()

    /** Hands every handler the connector of the new link, or null once it is dropped. */
    fun onConnected(connector: BaseBleConnector?) {
        handlers.forEach { it.connector = connector }
    }

    /** Runs each handler's onConnected, one after the other, once the link is ready. */
    suspend fun await() {
        handlers.forEach { it.onConnected() }
    }

    /** Runs each handler's onDisconnected after the link dropped. */
    suspend fun handle() {
        handlers.forEach { it.onDisconnected() }
    }
}
