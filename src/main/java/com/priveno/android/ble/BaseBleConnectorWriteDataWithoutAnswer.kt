/*
 * Sends a data command through requestQueue.sendRequest and suspends until that call returns.
 */
package com.priveno.android.ble

import ble.model.DataOperation as BleCommand

internal suspend fun BaseBleConnector.writeDataWithoutAnswerResumed(
    data: BleCommand,
) {
    requestQueue.sendRequest(
        data
    )
}
