/*
 * Reacts to tab selection in two modes chosen by kind. With 0, context is taken as the
 * HomeFragment and its settings and emergency tab icons are recoloured. Any other value takes
 * context as a ViewPager2 and smoothly scrolls it to the selected tab. The cast runs on each
 * event, so a context of the wrong type throws ClassCastException then rather than at
 * construction.
 */
package home

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.priveno.android.R
import com.priveno.android.ui.home.HomeFragment

class HomeTabSelectedListener(private val context: Any, private val kind: Int): OnTabSelectedListener {
    override fun onTabSelected(tab: Tab) {
        when(kind) {
            0 -> {
                val fragment = (context as HomeFragment)
                when (tab) {
                    fragment.settingsIcon -> {
                        // The selected settings tab is red while emergency is active, otherwise
                        // opaque black.
                        HomeFragment.applyIconTintHex(tab, if (fragment.emergencyActive) "#d82d2d" else "#000000")
                    }
                    fragment.emergencyIcon -> {
                        if (tab != null) HomeFragment.applyIconTint(tab, fragment.viewModel.resolveStatusColor(true))
                    }
                }
            }
            else -> {
                (context as ViewPager2).setCurrentItem(tab!!.position, true)
            }
        }
    }

    override fun onTabUnselected(tab: Tab) {
        when(kind) {
            0 -> {
                val fragment = (context as HomeFragment)
                when (tab) {
                    fragment.settingsIcon -> {
                        val res =
                            if (fragment.emergencyActive) R.drawable.ic_tab_contacts_emergency
                            else R.drawable.ic_tab_contacts
                        tab.setIcon(res)
                        // When unselected it gets the contacts icon that matches the emergency
                        // state, tinted red or half-transparent black (alpha 0x80).
                        HomeFragment.applyIconTintHex(tab, if (fragment.emergencyActive) "#d82d2d" else "#80000000")
                    }

                    fragment.emergencyIcon -> {
                        if (tab != null) HomeFragment.applyIconTint(tab, fragment.viewModel.resolveStatusColor(false))
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onTabReselected(tab: Tab) {
    }
}
