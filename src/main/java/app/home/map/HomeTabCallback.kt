/*
 * Adapts the home tab fragment to the one-argument ContactListCallback. Each call becomes a view
 * model event, and kind decides how the argument is read.
 */
package app.home.map

import app.ble.ContactListCallback
import com.priveno.android.ui.home.homeTab.HomeTabFragment
import hometab.FootstepsLocationOff
import hometab.FootstepsNoPermission
import hometab.FootstepsToggled
import hometab.OpenAlertDetails

class HomeTabCallback(
    private val fragment: HomeTabFragment,
    private val kind: Int,
) : ContactListCallback {

    /** The fragment manager CellAdapter shows its unlock dialog with. */
    val fragmentManager get() = fragment.childFragmentManager

    /** An organization alert row's message button. */
    fun onDirectMessageClicked(targetId: String) {
        fragment.viewModel.onEvent(OpenAlertDetails(targetId))
    }

    /**
     * Kind 0 requires p1 to be a HomeEvent. Any other kind requires a non-null Boolean. An
     * argument of another type makes the cast throw.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> fragment.viewModel.onEvent(p1 as HomeEvent)
            else -> {
                val hasPermission = p1 as Boolean
                // Permission is checked first, so the location provider is queried only after
                // permission is granted. For example, true with the provider off yields
                // FootstepsLocationOff.
                if (!hasPermission) {
                    fragment.viewModel.onEvent(FootstepsNoPermission)
                } else if (fragment.viewModel.locationManager.isLocationProviderEnabled()) {
                    fragment.viewModel.onEvent(FootstepsToggled)
                } else {
                    fragment.viewModel.onEvent(FootstepsLocationOff)
                }
            }
        }
    }
}
