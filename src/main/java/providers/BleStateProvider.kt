package providers

/** A lazily built dependency that a BLE feature handler takes from the component. */
typealias BleStateProvider = dagger.Lazy<Any?>
