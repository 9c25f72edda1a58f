/*
 * Each battery level change refreshes the battery UI through updateBatteryUi.
 */
package com.priveno.android.ui.home.beaconTab

private fun BeaconTabFragment.onBatteryLevelChanged(level: Int) = BeaconTabFragment.updateBatteryUi(this)
