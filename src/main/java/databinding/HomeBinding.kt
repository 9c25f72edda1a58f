package databinding

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.priveno.android.R

/**
 * The home screen's views: a top bar with the [tabs], the caution and emergency buttons, the
 * settings button and the settings badge next to it, and the [pager] below it. Built in code, as
 * no home layout ships.
 */
class HomeBinding(
    val root: LinearLayout,
    val topBar: LinearLayout,
    val tabs: TabLayout,
    val cautionBtn: Button,
    val emergencyButton: Button,
    val settingsButton: Button,
    val settingsIcon: View,
    val pager: ViewPager2,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeBinding {
            val context = inflater.context
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            val match = ViewGroup.LayoutParams.MATCH_PARENT
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val topBar = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            val tabs = TabLayout(context)
            // A word on each button, as they have no icon of their own.
            val cautionBtn = Button(context).apply { text = "!" }
            val emergencyButton = Button(context).apply { text = "SOS" }
            val settingsButton = Button(context).apply { setText(R.string.settings) }
            // A dot that shows while the profile needs an update (SettingsIconState).
            val settingsIcon = ImageView(context).apply {
                id = R.id.settingsIcon
                setImageResource(R.drawable.settings_badge)
            }
            topBar.addView(tabs, LinearLayout.LayoutParams(0, wrap, 1f))
            topBar.addView(cautionBtn, LinearLayout.LayoutParams(wrap, wrap))
            topBar.addView(emergencyButton, LinearLayout.LayoutParams(wrap, wrap))
            topBar.addView(settingsButton, LinearLayout.LayoutParams(wrap, wrap))
            topBar.addView(settingsIcon, LinearLayout.LayoutParams(wrap, wrap).apply { gravity = Gravity.TOP })
            val pager = ViewPager2(context).apply { id = R.id.pager }
            root.addView(topBar, LinearLayout.LayoutParams(match, wrap))
            root.addView(pager, LinearLayout.LayoutParams(match, 0, 1f))
            if (attachToParent) parent?.addView(root)
            return HomeBinding(root, topBar, tabs, cautionBtn, emergencyButton, settingsButton, settingsIcon, pager)
        }
    }
}
