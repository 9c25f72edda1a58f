package app.ble.device

/** A GATT service bound to one of its characteristics, as listed by a feature handler's services. */
data class GattBind<S, C>(val service: S, val characteristic: C)
