package navigation

import androidx.fragment.app.Fragment

/** Opens an `sbapp://` deep link (BaseFragment.navigateToSubscription). */
fun Fragment.navigateToLink(link: String) = navigateTo(link)
