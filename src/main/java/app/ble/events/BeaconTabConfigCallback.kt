/*
 * Opens a link taken from the loaded device config. Index 0 picks the "need_help_pairing" entry,
 * and any other index picks the "silent_beacon_device" entry.
 */
package app.ble.events

import com.priveno.android.model.config.DeviceConfig
import com.priveno.android.ui.home.beaconTab.BeaconTabFragment
import navigation.openLink

internal class BeaconTabConfigCallback(
    private val fragment: BeaconTabFragment,
    private val index: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // The argument must be a DeviceConfig; anything else, including null, makes the cast
        // throw.
        val config = p1 as DeviceConfig

        when (index) {
            0 -> {
                // The first item with this tag wins. With no such item, or a null link, the fixed
                // address is used.
                val url = config.legalDocsItems.firstOrNull { it.tag == "need_help_pairing" }?.link
                    ?: "https://vendor.example/emergency-alert-system-contact/"
                fragment.openLink(url)
            }
            else -> {
                val url = config.legalDocsItems.firstOrNull { it.tag == "silent_beacon_device" }?.link
                    ?: "https://vendor.example/panic-button-safety-device-online-store/"
                fragment.openLink(url)
            }
        }
    }
}
