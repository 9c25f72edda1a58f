package feature

/** The handlers' common base under the name the DI component and the feature list use. */
typealias BleFeatureHandler = app.ble.device.BaseFeatureHandler
