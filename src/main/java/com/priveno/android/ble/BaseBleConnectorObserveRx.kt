/*
 * Passes a descriptor operation to requestQueue.sendRequest, suspending until that call returns.
 */
package com.priveno.android.ble

import ble.model.DescriptorOperation

internal suspend fun BaseBleConnector.observeRx(
    operation: DescriptorOperation,
) {
    requestQueue.sendRequest(operation)
}
