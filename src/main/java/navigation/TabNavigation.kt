package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.priveno.android.R
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.MainActivity

/** Back to the home screen, on its beacon tab (how the beacon pairing popup closes). */
fun Fragment.navigateTab() {
    (activity as? MainActivity)?.homeTab = HomeTab.Beacon
    findNavController().popBackStack(R.id.main_fragment, false)
}
