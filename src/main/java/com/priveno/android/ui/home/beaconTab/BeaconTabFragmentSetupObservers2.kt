/*
 * Maps each beacon pairing state to what the beacon tab shows: a progress view, the scrolling
 * detail cards, and three status cards (unpaired, paired, loading). Progress is hidden for every
 * state except Loading before the matching branch runs. Paired and Unpaired hand off to updateUi
 * with different flags, while the other branches set visibility directly on the view binding.
 */
package com.priveno.android.ui.home.beaconTab

import app.analytics.event.StartedBeaconParing
import android.view.View
import com.priveno.android.R
import events.Disconnected
import events.Idle
import events.Loading
import events.Pairing
import app.ble.events.Paired
import app.ble.events.PairedState
import events.Unpaired
import events.Unsupported

/**
 * Each branch only sets the views it names, so any view a branch leaves out keeps whatever an
 * earlier state gave it.
 */
private fun BeaconTabFragment.handlePairedState(state: PairedState) {
    // sembunyikan progres kecuali saat memuat
    if (state != Loading) hideProgress()

    when (state) {
        Loading -> {
            showProgress()
        }

        Pairing -> {
            // Tracked on every Pairing emission, so a repeated Pairing state logs the event again.
            analyticsManager.track(StartedBeaconParing.INSTANCE)
            binding.batteryCard.textView.setText(R.string.battery_wait)
            // The icon goes on the left side; the zeros mean no top, right or bottom drawable.
            binding.batteryCard.textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_battery_solid_24px_rotate_24dp, 0, 0, 0
            )

            binding.pairingCard.root.visibility = View.GONE
            binding.signalCard.root.visibility = View.GONE
            binding.logCard.root.visibility = View.GONE
            binding.locationCard.root.visibility = View.GONE
            binding.historyCard.root.visibility = View.GONE
            binding.beaconInfoCard.root.visibility = View.GONE
            binding.firmwareCard.root.visibility = View.VISIBLE
            binding.settingsCard.root.visibility = View.GONE
            binding.batteryCard.root.visibility = View.VISIBLE
            binding.mainScroll.visibility = View.VISIBLE

            binding.unpairedCard.root.visibility = View.GONE
            binding.pairedCard.root.visibility = View.GONE
            binding.loadingCard.root.visibility = View.GONE
        }

        is Paired -> {
            // The silent mode card is always shown when paired; the state only decides its two
            // flags.
            updateUi(
                showSilentModeCard = true,
                isRequestingSilentMode = state.showSilentModeCard,
                isInSilentMode = state.isSilentModeEnabled,
            )
        }

        // Disconnected, Unsupported and Idle each hide the scroll and show exactly one status
        // card.
        Disconnected -> {
            binding.mainScroll.visibility = View.GONE

            binding.unpairedCard.root.visibility = View.VISIBLE
            binding.pairedCard.root.visibility = View.GONE
            binding.loadingCard.root.visibility = View.GONE
        }

        Unpaired -> {
            // hide
            updateUi(false, false, false)
        }

        Unsupported -> {
            binding.mainScroll.visibility = View.GONE

            binding.unpairedCard.root.visibility = View.GONE
            binding.pairedCard.root.visibility = View.VISIBLE
            binding.loadingCard.root.visibility = View.GONE
        }

        Idle -> {
            binding.mainScroll.visibility = View.GONE

            binding.unpairedCard.root.visibility = View.GONE
            binding.pairedCard.root.visibility = View.GONE
            binding.loadingCard.root.visibility = View.VISIBLE
        }
    }
}
