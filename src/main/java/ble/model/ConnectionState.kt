package ble.model

import kotlinx.serialization.Serializable

/**
 * Connection state of the beacon. Disconnected carries whether the beacon was forgotten (removed
 * by the user), so no reconnect follows.
 */
@Serializable
sealed class ConnectionState {
    @Serializable
    object Connected : ConnectionState()

    @Serializable
    object Connecting : ConnectionState()

    @Serializable
    object Disconnecting : ConnectionState()

    @Serializable
    data class Disconnected(val forgotten: Boolean) : ConnectionState()

    companion object {
        val CONNECTED: ConnectionState get() = Connected
        val CONNECTING: ConnectionState get() = Connecting
    }
}

typealias ConnectionStateDisconnected = ConnectionState.Disconnected
