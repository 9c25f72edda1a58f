package app.ble

/** A one-argument callback: a log line, or a value for a device field. */
fun interface ContactListCallback {
    operator fun invoke(arg: Any?)
}
