// Stand-in for the Qualcomm GAIA library's upgrade error (outside code that no registry serves):
// the error type and the device's status code, as the upgrade's error callback hands them on.
package app.errors

class UpgradeError(val type: Int, val statusCode: Int = 0) {
    companion object {
        /** The upgrade failed on this side; UpgradeActivity shows ota_v2_dialog_upgrade_error_exception. */
        const val EXCEPTION = 4
    }
}
