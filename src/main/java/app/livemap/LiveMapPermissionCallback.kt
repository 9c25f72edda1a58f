/*
 * Turns activity results into live map view-model events, chosen by kind. Kind 0 expects one
 * Boolean, mapping true to CallPermissionGranted and false to FootstepsOff. Other kinds expect a
 * map of per-permission results, where any false value gives FootstepsPermissionDenied and an
 * empty or all-true map gives FlagsOff.
 */
package app.livemap

import androidx.activity.result.ActivityResultCallback
import com.priveno.android.ui.liveMap.LiveMapFragment

class LiveMapPermissionCallback(val fragment: LiveMapFragment, val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        val b = fragment
        when (kind) {
            0 -> b.viewModel.handleEvent(if (result as Boolean) CallPermissionGranted else FootstepsOff)
            else -> {
                val map = result as Map<*, *>
                b.viewModel.handleEvent(
                    if (map.isNotEmpty() && map.values.any { !(it as Boolean) })
                        FootstepsPermissionDenied
                    else FlagsOff
                )
            }
        }
    }
}
