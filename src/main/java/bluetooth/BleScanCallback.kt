package bluetooth

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult

/**
 * Hands every scan result to [onResult]; [stopScan] ends the scan on [scanner] and then hands on
 * null, the end-of-scan mark the beacon tab connects on.
 */
class BleScanCallback(
    private val onResult: (Any?) -> Any?,
    private val scanner: BluetoothLeScanner?,
) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        onResult(result)
    }

    override fun onScanFailed(errorCode: Int) {
        onResult(null)
    }

    @SuppressLint("MissingPermission")
    fun stopScan() {
        runCatching { scanner?.stopScan(this) }
        onResult(null)
    }
}
