/*
 * Maps an integer kind to one no-argument action on a live map fragment, and each action ends in a
 * view-model event. Kind 2 also installs the map click handler (kind 1 of this class) and info
 * window provider (LiveMapLambda kind 0) before reporting ViewStateLoaded.
 */
package app.livemap

import com.priveno.android.ui.liveMap.LiveMapFragment

class LiveMapAction(val fragment: LiveMapFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        val b = fragment
        when (kind) {
            0 -> b.viewModel.handleEvent(CountdownFinished(b.Y()))
            1 -> b.viewModel.handleEvent(PinClicked(null, null))
            2 -> {
                b.binding.mapView.setOnMapClick(LiveMapAction(b, 1))
                b.binding.mapView.setInfoWindowProvider(LiveMapLambda(b, 0))
                b.viewModel.handleEvent(ViewStateLoaded)
            }
            else -> {
                b.countdownDialogFragment = null
                b.viewModel.handleEvent(FootstepsPermissionGranted)
            }
        }
    }
}
