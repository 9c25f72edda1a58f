package com.priveno.android.ble

/**
 * Requests data from various Bluetooth features.
 *
 * This function sends requests to multiple features of the connector's BLE feature list
 * to obtain the associated data related to battery level, serial number,
 * model number, firmware version, status, and silent mode.
 *
 * @param connector The connector whose feature list handles the requests.
 */
suspend fun requestDataInfo(connector: DeviceConnector): Unit {
    val featureList = connector.featureList
    // Requests are issued one after another in this order. If one throws, the later ones are never
    // requested.
    featureList.batteryLevelObservable.requestData()
    featureList.serialNumberObservable.requestData()
    featureList.modelNumberObservable.requestData()
    featureList.firmwareVersionObservable.requestData()
    featureList.statusObservable.requestData()
    featureList.silentModeObservable.requestData()
}
