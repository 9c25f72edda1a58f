/*
 * Inflates the beacon tab and gathers its views into one holder per card, so BeaconTabFragment can
 * reach each card's controls by field. The status card binds its picture, indicators and labels.
 * The other eleven cards bind a root and, all but the firmware update card, one or two buttons or
 * a switch. Every view is looked up by id from the tab's root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.priveno.android.R

/** The views of fragment_beacon_tab, which BeaconTabFragment binds. */
class FragmentBeaconTabBinding(
    val root: View,
    val scrollView: ScrollView,
    val beaconStatus: BeaconStatusCardBinding,
    val silentMode: BeaconSwitchCardBinding,
    val stealthMode: BeaconTwoButtonCardBinding,
    val emergencyInfo: BeaconTwoButtonCardBinding,
    val beaconUtilities: BeaconButtonCardBinding,
    val emergencyControls: BeaconButtonCardBinding,
    val stopEmergency: BeaconButtonCardBinding,
    val firmwareUpdate: BeaconCardBinding,
    val bluetoothConfiguration: BeaconButtonCardBinding,
    val singleContact: BeaconButtonCardBinding,
    val deviceConfig: BeaconButtonCardBinding,
    val beaconSetup: BeaconButtonCardBinding,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBeaconTabBinding {
            // Inflating against parent without attaching gives the root the layout_ sizes from its
            // XML.
            val root = inflater.inflate(R.layout.fragment_beacon_tab, parent, false)
            // Attaching before the lookups does not affect them, as every search starts from root.
            if (attachToParent) parent?.addView(root)
            // card and twoButtons search the whole root for both ids, so a button is found even
            // when it does not sit inside its card view. A duplicated id would bind whichever view
            // the search meets first.
            fun card(card: Int, button: Int) =
                BeaconButtonCardBinding(root.requireViewById(card), root.requireViewById(button))
            fun twoButtons(card: Int, primary: Int, secondary: Int) = BeaconTwoButtonCardBinding(
                root.requireViewById(card), root.requireViewById(primary), root.requireViewById(secondary),
            )
            // The argument order must follow the constructor: stealth and emergency info take two
            // buttons, the firmware card only its root, and seven cards one button each. A missing
            // id throws IllegalArgumentException. A view of the wrong class, such as a status card
            // that is not a CardView, fails with ClassCastException.
            return FragmentBeaconTabBinding(
                root,
                root.requireViewById(R.id.beaconScroll),
                BeaconStatusCardBinding(
                    root.requireViewById(R.id.beaconStatusCard),
                    root.requireViewById(R.id.beaconAnimationContainer),
                    root.requireViewById(R.id.beaconPulseAnimation),
                    root.requireViewById(R.id.beaconEmergencyAnimation),
                    root.requireViewById(R.id.beaconPrimaryIndicator),
                    root.requireViewById(R.id.beaconSecondaryIndicator),
                    root.requireViewById(R.id.beaconConnectionStatus),
                    root.requireViewById(R.id.beaconBatteryIcon),
                    root.requireViewById(R.id.beaconBatteryLevel),
                    root.requireViewById(R.id.beaconLockIcon),
                    root.requireViewById(R.id.beaconLockLabel),
                    root.requireViewById(R.id.beaconWarningIcon),
                    root.requireViewById(R.id.beaconWarningText),
                    root.requireViewById(R.id.beaconStatusDetail),
                ),
                BeaconSwitchCardBinding(root.requireViewById(R.id.beaconSilentModeCard), root.requireViewById(R.id.beaconSilentModeToggle)),
                twoButtons(R.id.beaconStealthModeCard, R.id.beaconStealthModePrimary, R.id.beaconStealthModeSecondary),
                twoButtons(R.id.beaconEmergencyInfoCard, R.id.beaconEmergencyInfoPrimary, R.id.beaconEmergencyInfoSecondary),
                card(R.id.beaconUtilitiesCard, R.id.beaconUtilitiesButton),
                card(R.id.beaconEmergencyControlsCard, R.id.beaconEmergencyControlsButton),
                card(R.id.beaconStopEmergencyCard, R.id.beaconStopEmergencyButton),
                BeaconCardBinding(root.requireViewById(R.id.beaconFirmwareUpdateCard)),
                card(R.id.beaconBluetoothConfigurationCard, R.id.beaconBluetoothConfigurationButton),
                card(R.id.beaconSingleContactCard, R.id.beaconSingleContactButton),
                card(R.id.beaconDeviceConfigCard, R.id.beaconDeviceConfigButton),
                card(R.id.beaconSetupCard, R.id.beaconSetupButton),
            )
        }
    }
}

/** The beacon's status card: its picture with the two button marks, connection, lock and battery. */
class BeaconStatusCardBinding(
    val root: CardView,
    val animationContainer: View,
    val pulseAnimation: View,
    val emergencyAnimation: View,
    val primaryIndicator: View,
    val secondaryIndicator: View,
    val connectionStatus: TextView,
    val batteryIcon: ImageView,
    val batteryLevel: TextView,
    val lockIcon: ImageView,
    val lockLabel: TextView,
    val warningIcon: ImageView,
    val warningText: TextView,
    val statusDetail: TextView,
)

/** A card of the beacon tab with no control of its own. */
class BeaconCardBinding(val root: View)

/** A card of the beacon tab with one button. */
class BeaconButtonCardBinding(val root: View, val button: Button)

/** A card of the beacon tab with a primary and a secondary button. */
class BeaconTwoButtonCardBinding(val root: View, val primaryButton: Button, val secondaryButton: Button)

/** A card of the beacon tab with a switch. */
class BeaconSwitchCardBinding(val root: View, val toggle: CompoundButton)
