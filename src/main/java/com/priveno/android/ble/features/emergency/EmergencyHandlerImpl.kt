/*
 * Turns single-byte commands from a beacon's emergency descriptor characteristic into app actions:
 * starting or stopping an emergency, a fake call, toggling footstep tracking, or a location nudge.
 * On connection, onConnected first resends a config request that was flagged while the link was
 * down, then asks for the current status. requestConfigUpdate records when it ran, and
 * onDataReceived uses that time to drop emergency events that arrive within 1500 ms of it.
 */
package com.priveno.android.ble.features.emergency

import android.widget.Toast
import com.priveno.android.R
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.ui.MainActivity
import com.priveno.android.useCases.PhoneUseCase
import com.priveno.android.useCases.notification.EmergencyNotificationUseCase
import com.priveno.android.utils.EmergencyHandler
import ble.model.ConnectionState
import app.ble.device.BaseFeatureHandler
import app.util.NudgeResultDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.SharedTask
import protocol.DefaultManufacturerMode
import app.emergency.ble.EmergencyDescriptorCharacteristic
import app.emergency.ble.EmergencyNotifyCharacteristic
import app.emergency.ble.EmergencyValueCharacteristic
import protocol.FootstepManufacturerMode
import protocol.ManufacturerMode2
import protocol.ManufacturerMode3
import protocol.ManufacturerMode4
import protocol.SosManufacturerMode
import java.util.UUID

class EmergencyHandlerImpl(
    private val callbacks: EmergencyHandler,
    private val nudgeUseCase: EmergencyNotificationUseCase,
    private val nudgeState: NudgeResultDialog,
    private val fakeCallUseCase: PhoneUseCase,
    private val settings: SharedTask,
    beaconStateProvider: BeaconStateProvider,
) : BaseFeatureHandler(beaconStateProvider) {

    /**
     * Time in ms of the last requestConfigUpdate call. At zero, the 1500 ms check in
     * onDataReceived never suppresses anything, because the difference is the whole epoch time.
     */
    private var lastCommandTime = 0L
    /**
     * Set by requestConfigUpdate when the connector is not Connected; onConnected clears it and
     * resends the config.
     */
    private var pendingSync = false

    override val characteristics = listOf(
        EmergencyDescriptorCharacteristic.EMERGENCY_DESCRIPTOR
    )

    /**
     * The pending config goes out before the status request, so the status is read after the
     * config has been sent.
     */
    override suspend fun onConnected() {
        if (pendingSync) {
            pendingSync = false
            requestConfigUpdate()
        }
        requestStatusUpdate()
    }

    override fun onDataReceived(bytes: ByteArray?, characteristic: UUID) {
        if (characteristic == EmergencyDescriptorCharacteristic.EMERGENCY_DESCRIPTOR.characteristic) {
            // The opcode is the first byte, so null or empty payloads carry nothing to dispatch.
            if (bytes == null || bytes.isEmpty()) return

            when (bytes[0]) {
                0x87.toByte() -> { // SOS Activated
                    callbacks.startEmergency(true, false)
                }

                0xA0.toByte() -> { // Fake Call
                    // The fake-call use case suspends, so it runs in a coroutine. Its success
                    // picks the incoming or outgoing message, and the toast is shown on the main
                    // thread only if a MainActivity instance is still held.
                    withCoroutine {
                        val incoming = fakeCallUseCase().isSuccess
                        withContext(Dispatchers.Main) {
                            MainActivity.INSTANCE.get()?.let { context ->
                                val msg = context.getString(
                                    if (incoming) R.string.will_activate_on_incoming else R.string.will_activate_on_outgoing
                                )
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }

                0xA1.toByte() -> { // Footsteps
                    // The footstep toggle acts only when the current plan's showAds is true; it
                    // then flips tracking based on the stored preference.
                    val isPremium = callbacks.lazyPremium.get().currentPlan.showAds
                    if (isPremium) {
                        if (callbacks.preferences.isTrackingFootsteps()) {
                            callbacks.stopFootstepTracking(true)
                        } else {
                            callbacks.startFootstepTracking(false, true)
                        }
                    }
                }

                0xA2.toByte() -> { // Nudge
                    withCoroutine {
                        // runCatching turns a thrown nudge failure into false, so the dialog is
                        // still shown.
                        val isPending = runCatching { nudgeUseCase.nudgeToCurrentLocation() }
                        withContext(Dispatchers.Main) {
                            nudgeState.showDialog(isPending.getOrElse { false })
                        }
                    }
                }

                0x84.toByte() -> { // Emergency Event
                    // Ignore events arriving within 1500 ms of the last config request
                    if (System.currentTimeMillis() - lastCommandTime < 1500) return

                    // Byte 1 picks the mode. For example, [0x84, 0x05] gives
                    // FootstepManufacturerMode and starts tracking, and [0x84, 0x09] gives
                    // DefaultManufacturerMode and stops the emergency. A lone [0x84] gives null,
                    // which also stops it.
                    val mode = if (bytes.size >= 2) {
                        when (bytes[1].toInt()) {
                            1 -> SosManufacturerMode
                            2 -> ManufacturerMode2
                            3 -> ManufacturerMode3
                            4 -> ManufacturerMode4
                            5 -> FootstepManufacturerMode
                            else -> DefaultManufacturerMode
                        }
                    } else null
                    when (mode) {
                        SosManufacturerMode -> callbacks.startEmergency(true, false)
                        FootstepManufacturerMode -> callbacks.startFootstepTracking(false, true)
                        else -> callbacks.stopEmergency(true)
                    }
                }
            }
        }
    }

    suspend fun requestStatusUpdate() {
        // Nothing is sent when there is no connector or request queue.
        connector?.requestQueue?.sendRequest(EmergencyValueCharacteristic.EMERGENCY_VALUE)
    }

    suspend fun requestConfigUpdate() {
        // A null connector also counts as not connected. The request is still enqueued, and
        // onConnected sends it again.
        if (connector?.getStatus() != ConnectionState.Connected) {
            pendingSync = true
        }
        // The timestamp is taken even when disconnected, so events right after a deferred request
        // are still suppressed.
        lastCommandTime = System.currentTimeMillis()
        connector?.requestQueue?.sendRequest(EmergencyNotifyCharacteristic.EMERGENCY_NOTIFY)
    }
}
