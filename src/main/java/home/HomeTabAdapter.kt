package home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.priveno.android.ui.home.beaconTab.BeaconTabFragment
import com.priveno.android.ui.home.communityTab.CommunityTabFragment
import com.priveno.android.ui.home.contactsTab.ContactsTabFragment
import com.priveno.android.ui.home.homeTab.HomeTabFragment

/**
 * The home pager's pages. The first three follow the HomeTab order (Home, Beacon, Contacts), so
 * a HomeTab ordinal is a page index; the community tab comes last. The beacon page is the beacon
 * tab itself; BeaconTabWrapper hosts the same tab in the beacon popup (sbapp://beaconTabDialog).
 */
class HomeTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> HomeTabFragment()
        1 -> BeaconTabFragment()
        2 -> ContactsTabFragment()
        else -> CommunityTabFragment()
    }
}
