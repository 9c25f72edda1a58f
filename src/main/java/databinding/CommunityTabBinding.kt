/*
 * Builds the community tab's view tree in code and hands back every view the tab needs. The views
 * are created first and the button bar and location card are filled. Then five rows are stacked
 * into a vertical root: mode switch, button bar, location card, map and list. The caller may
 * attach that root to a parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.R
import com.priveno.android.widget.map.MapViewWrapper

/**
 * The community tab's views, built in code as no community tab layout ships: the alerts/events
 * switch [viewStyle], the list/map tabs, the filter and refresh buttons, the location card and the
 * map and list containers.
 */
class CommunityTabBinding(
    val root: LinearLayout,
    val viewStyle: RadioGroup,
    val firstModeTab: Button,
    val secondModeTab: Button,
    val primaryButton: Button,
    val secondaryButton: Button,
    val card: Card,
    val mapContainer: FrameLayout,
    val map: MapViewWrapper,
    val listContainer: FrameLayout,
    val list: RecyclerView,
) {
    /** The card that asks for location access. */
    class Card(val root: LinearLayout, val text: TextView, val button: Button)

    companion object {
        /**
         * parent is used only for attaching; the built views get no layout parameters from it
         * during construction.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CommunityTabBinding {
            val context = inflater.context
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val viewStyle = RadioGroup(context).apply { orientation = RadioGroup.HORIZONTAL }
            // The radio buttons get ids so RadioGroup.check can select one. Checking alerts here
            // makes alerts the mode selected on first show.
            viewStyle.addView(RadioButton(context).apply { id = R.id.tab_mode_alerts; setText(R.string.community_tab_alerts) })
            viewStyle.addView(RadioButton(context).apply { id = R.id.tab_mode_events; setText(R.string.community_tab_events) })
            viewStyle.check(R.id.tab_mode_alerts)
            // The button bar keeps LinearLayout's default horizontal orientation, so the four
            // buttons sit in one row at their wrap size.
            val bar = LinearLayout(context)
            val firstModeTab = Button(context).apply { id = R.id.tab_list; setText(R.string.community_tab_list) }
            val secondModeTab = Button(context).apply { id = R.id.tab_map; setText(R.string.community_tab_map) }
            // The filter and refresh buttons get no ids; the tab reaches them only through this
            // binding.
            val primaryButton = Button(context).apply { setText(R.string.community_filter) }
            val secondaryButton = Button(context).apply { setText(R.string.community_refresh) }
            listOf(firstModeTab, secondModeTab, primaryButton, secondaryButton).forEach { bar.addView(it) }
            val cardRoot = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val cardText = TextView(context).apply { setText(R.string.location_permission_rationale_message) }
            val cardButton = Button(context).apply { setText(R.string.allow) }
            cardRoot.addView(cardText)
            cardRoot.addView(cardButton)
            val match = ViewGroup.LayoutParams.MATCH_PARENT
            val mapContainer = FrameLayout(context)
            val map = MapViewWrapper(context, null)
            // The map and the list each fill their own container, so showing or hiding a container
            // shows or hides its content.
            mapContainer.addView(map, FrameLayout.LayoutParams(match, match))
            val listContainer = FrameLayout(context)
            val list = RecyclerView(context)
            listContainer.addView(list, FrameLayout.LayoutParams(match, match))
            root.addView(viewStyle)
            root.addView(bar)
            root.addView(cardRoot)
            // Map and list both take height 0 with weight 1, so they split the space left below
            // the other rows evenly, half each when both are visible. A container set to GONE
            // leaves all of that space to the other.
            root.addView(mapContainer, LinearLayout.LayoutParams(match, 0, 1f))
            root.addView(listContainer, LinearLayout.LayoutParams(match, 0, 1f))
            // With attachToParent false, or with no parent, the root stays detached. Added here,
            // it takes the parent's default layout parameters.
            if (attachToParent) parent?.addView(root)
            return CommunityTabBinding(
                root, viewStyle, firstModeTab, secondModeTab, primaryButton, secondaryButton,
                Card(cardRoot, cardText, cardButton), mapContainer, map, listContainer, list
            )
        }
    }
}
