package com.priveno.android.ble

import command.BleCommand

/**
 * Enqueues the command like any other request and awaits no response.
 */
internal suspend fun BaseBleConnector.writeDataWithoutAnswerResumed(
    data: BleCommand,
) {
    return requestQueue.enqueue(
        data
    )
}
