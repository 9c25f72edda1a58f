/*
 * Routes a view click to live map behaviour chosen by an integer kind. Kind 0 passes the fragment,
 * four footsteps permission strings and a callback that runs LiveMapAction kind 0 to an external
 * helper. Kind 1 reports storage permission state, and the remaining kinds send their view-model
 * events directly.
 */
package app.livemap

import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.priveno.android.R
import com.priveno.android.ui.liveMap.LiveMapFragment

class LiveMapClickListener(val fragment: LiveMapFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val b = fragment
        when (kind) {
            0 -> com.bumptech.glide.d_2.l0(
                b,
                b.getString(R.string.livemap_footsteps_permission),
                b.getString(R.string.livemap_footsteps_permission_reason),
                b.getString(R.string.livemap_footsteps_permission_choice),
                b.getString(R.string.livemap_footsteps_permission_cancel)
            ) { LiveMapAction(b, 0).invoke() }
            1 -> {
                val context = v.context
                b.viewModel.handleEvent(
                    StoragePermissionResult(
                        Build.VERSION.SDK_INT >= 29 ||
                            (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 &&
                                ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0)
                    )
                )
            }
            2 -> b.viewModel.handleEvent(CenterOnUser)
            3 -> b.viewModel.handleEvent(OpenAction)
            else -> b.viewModel.handleEvent(Locate)
        }
    }
}
