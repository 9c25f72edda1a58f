package navigation

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.common.PermissionUtils

/** Closes the signed-in screens of this task, so back cannot return to them after a logout. */
fun Fragment.clearSession() {
    requireActivity().finishAffinity()
}

/** Whether every Bluetooth permission is granted; logging out disconnects and stops the beacon service. */
fun Context.hasAllPermissions(): Boolean = PermissionUtils.BLE_PERMISSIONS.all {
    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}
