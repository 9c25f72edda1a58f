/*
 * Any charge state change triggers a full battery UI refresh through updateBatteryUi.
 */
package com.priveno.android.ui.home.beaconTab

import com.priveno.android.ble.features.battery.model.ChargeState

private fun BeaconTabFragment.onChargeStateChanged(chargeState: ChargeState) = BeaconTabFragment.updateBatteryUi(this)
