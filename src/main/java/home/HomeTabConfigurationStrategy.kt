package home

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.priveno.android.R
import com.priveno.android.ui.home.HomeFragment

/**
 * Labels the home tabs and hands the beacon and contacts tabs to [fragment], which tints them:
 * the beacon tab by the beacon's status, the contacts tab red while a contact is in an emergency.
 */
class HomeTabConfigurationStrategy(
    private val adapter: HomeTabAdapter,
    private val fragment: HomeFragment,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(R.string.home_tab_home)
            1 -> {
                tab.setText(R.string.home_tab_beacon)
                fragment.emergencyIcon = tab
            }
            2 -> {
                tab.setText(R.string.home_tab_contacts)
                tab.setIcon(R.drawable.ic_tab_contacts)
                fragment.settingsIcon = tab
            }
            else -> tab.setText(R.string.home_tab_community)
        }
    }
}
