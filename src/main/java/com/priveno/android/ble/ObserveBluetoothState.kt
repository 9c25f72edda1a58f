package com.priveno.android.ble

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Observes the Bluetooth state and emits updates to the provided producer scope.
 *
 * This function subscribes to the Bluetooth state observable provided
 * by the `DeviceConnector` and emits its updates into the channel. The subscription
 * is disposed of when the channel is closed.
 *
 * @param emitter The producer scope to which Bluetooth state updates are emitted.
 * @param connector Provides access to the Bluetooth state observable.
 */
suspend fun observeBluetoothState(emitter: ProducerScope<Any>, connector: DeviceConnector): Unit {
    val bluetoothStateObservable = connector.bluetoothStateProvider.observable.get()
    // trySend never suspends, and its failure result on a full or closed channel is ignored. An
    // error closes the channel with that error as the cause.
    val disposable = bluetoothStateObservable.subscribe(
        emitter::trySend,
        emitter::close,
    )

    // awaitClose suspends until the channel closes, so the subscription lives exactly as long as
    // the channel.
    emitter.awaitClose {
        disposable.dispose()
    }
}
