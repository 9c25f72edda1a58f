/*
 * Receives a permission result as a map of permission names to grant flags; any other type makes
 * the cast throw.
 */
package app.ui.callbacks

import app.results.ResultListener
import com.priveno.android.ui.MainActivity

class PermissionResultCallback : ResultListener {
    override fun onResult(result: Any?) {
        val result: Map<String, Boolean> = result as Map<String, Boolean>
        val isVisible: Boolean = MainActivity.isVisible
    }
}
