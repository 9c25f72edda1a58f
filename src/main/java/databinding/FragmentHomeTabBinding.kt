/*
 * Inflates fragment_home_tab and gathers the views the home tab uses. The emergency, upgrade and
 * map cards are grouped into their own small bindings. Each view is found under the new root with
 * requireViewById, so a layout without one of these ids throws during inflate instead of leaving
 * an empty field. The card bindings only hold views taken from that same tree and inflate nothing
 * themselves.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelreno.view.StyledTextView
import com.priveno.android.R
import com.priveno.android.widget.CountdownTouchLayout
import com.priveno.android.widget.map.MapViewWrapper

/** The views of fragment_home_tab, which HomeTabFragment binds. */
class FragmentHomeTabBinding(
    val root: View,
    val emergencyCard: EmergencyCardBinding,
    val premiumCard: PremiumCardBinding,
    val footstepCompose: ComposeView,
    val nudgeCompose: ComposeView,
    val tabsGroup: RadioGroup,
    val mapLayout: View,
    val mapCard: MapCardBinding,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeTabBinding {
            // attachToRoot is false even when attachToParent is true. That way the call returns
            // the layout's own root and not the parent, while the parent still supplies layout
            // params.
            val root = inflater.inflate(R.layout.fragment_home_tab, parent, false)
            // Attaching happens here only when asked. A null parent with attachToParent true
            // leaves the view detached.
            if (attachToParent) parent?.addView(root)
            // The emergencyCard id is on the CountdownTouchLayout itself, so this one view serves
            // as both the card's root and its countdown layout.
            val countdown = root.requireViewById<CountdownTouchLayout>(R.id.emergencyCard)
            // Arguments follow the constructor's order. The two ComposeViews share a type, so
            // swapping them would still compile.
            return FragmentHomeTabBinding(
                root,
                EmergencyCardBinding(
                    countdown,
                    countdown,
                    root.requireViewById(R.id.emergencyHeader),
                    root.requireViewById(R.id.emergencyInfo),
                    root.requireViewById(R.id.emergencyAlert),
                ),
                PremiumCardBinding(
                    root.requireViewById(R.id.premiumCard),
                    root.requireViewById(R.id.premiumClose),
                    root.requireViewById(R.id.premiumCta),
                ),
                root.requireViewById(R.id.footstepCompose),
                root.requireViewById(R.id.nudgeCompose),
                root.requireViewById(R.id.tabsGroup),
                root.requireViewById(R.id.mapLayout),
                MapCardBinding(
                    root.requireViewById(R.id.mapCard),
                    root.requireViewById(R.id.mapView),
                    root.requireViewById(R.id.mapStatusText),
                    root.requireViewById(R.id.mapIndicator),
                ),
                root.requireViewById(R.id.swipeRefresh),
                root.requireViewById(R.id.recyclerView),
            )
        }
    }
}

/** The home tab's emergency card: the hold-to-alert layout and its three texts. */
class EmergencyCardBinding(
    val root: View,
    val countdownTouchLayout: CountdownTouchLayout,
    val headerTextView: TextView,
    val infoTextView: TextView,
    val alertTextView: TextView,
)

/** The home tab's upgrade card. */
class PremiumCardBinding(
    val root: View,
    val closeButton: Button,
    val ctaButton: Button,
)

/** The home tab's map card: its map, status line and live indicator. */
class MapCardBinding(
    val root: View,
    val mapView: MapViewWrapper,
    val statusText: StyledTextView,
    val indicatorImage: ImageView,
)
