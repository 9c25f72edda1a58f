package app.home.map

import com.priveno.android.ui.home.homeTab.HomeTabFragment

class HomeTabCallback(
    private val fragment: HomeTabFragment,
    private val kind: Int,
) : ContactListCallback {

    /**
     * kind decides how p1 is cast; a mismatched argument type throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> fragment.viewModel.onEvent(p1 as HomeEvent)
            else -> {
                val hasPermission = p1 as Boolean
                if (!hasPermission) {
                    fragment.viewModel.onEvent(ViewOwner)
                } else if (fragment.viewModel.locationManager.isLocationEnabled()) {
                    fragment.viewModel.onEvent(FilterToDateEvent)
                } else {
                    fragment.viewModel.onEvent(PasswordField)
                }
            }
        }
    }
}
