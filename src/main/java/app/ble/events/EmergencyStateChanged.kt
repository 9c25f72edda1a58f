/*
 * Event carrying the new EmergencyState, typed as a BlePermissionState; events with equal states
 * compare equal.
 */
package app.ble.events

import com.priveno.android.model.EmergencyState

data class EmergencyStateChanged(val emergencyState: EmergencyState) : BlePermissionState
