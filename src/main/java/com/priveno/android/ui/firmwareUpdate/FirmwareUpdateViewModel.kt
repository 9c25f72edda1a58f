/*
 * Runs a firmware update over BLE and the factory reset of a paired beacon, publishing progress
 * through a StateFlow and one-shot replies through a SharedFlow. handleEvent launches each event
 * on viewModelScope and routes it. ActivityStartUpdate leads to startUpdate, which subscribes to
 * device notifications, copies a raw resource into the cache directory, parses it into
 * FirmwareData segments, then computes a CRC and sends a 15-byte start command through
 * FirmwareTransfer. While updateRunning is set, each notification is passed to
 * firmwareTransfer.updateFileTransfer, and the 200 ms progress timer posts progress back here.
 * onCleared stops the timer, cancels the notification collector and releases the connector.
 */
package com.priveno.android.ui.firmwareUpdate

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.R
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.ui.splash.SplashActivity
import com.priveno.android.useCases.beacon.BeaconUseCases
import dfu.FirmwareData
import dfu.FirmwareSegment
import dfu.FirmwareTransfer
import io.sentry.instrumentation.file.SentryFileInputStream
import app.firmware.FirmwareWriteRequest
import firmwareupdate.ActivityStartUpdate
import firmwareupdate.ConnectionLostState
import firmwareupdate.DisconnectState
import firmwareupdate.FirmwareEvent
import firmwareupdate.FirmwareUiState
import firmwareupdate.IdleState
import firmwareupdate.ProgressEmptyState
import firmwareupdate.ProgressState
import firmwareupdate.ResetEvent
import firmwareupdate.StartEvent
import firmwareupdate.StartedState
import firmwareupdate.StopEvent
import firmwareupdate.StoppedState
import firmwareupdate.TimeoutState
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import requests.ResetRequest
import app.storage.AppPreferences
import io.sentry.instrumentation.file.SentryFileOutputStream

class FirmwareUpdateViewModel(
    private val beaconUseCase: BeaconUseCases,
    @JvmField val deviceConnector: DeviceConnector,
    @JvmField val preferences: AppPreferences,
) : ViewModel() {

    /**
     * Holds the parsed segments; startUpdate gives it a new empty list before parsing, so segments
     * from an earlier run are dropped.
     */
    private val firmwareData = FirmwareData()
    /**
     * Null until startUpdate builds a transfer; the notification collector reads it with ?. and so
     * ignores notifications until then.
     */
    @JvmField var firmwareTransfer: FirmwareTransfer? = null

    /**
     * Carries one-shot replies (StartedState, StoppedState, ConnectionLostState); with no replay,
     * anything emitted while nobody collects is lost.
     */
    private val _events = MutableSharedFlow<Any>()
    val eventChannel = _events.asSharedFlow()

    @JvmField var notificationJob: Job? = null
    @JvmField var eventJob: Job? = null
    private var progressTimer: Timer? = null
    /**
     * Gates both the StartEvent reply and the forwarding of notifications; startUpdate sets it
     * before anything else, so replies arriving during file parsing are already forwarded.
     */
    private var updateRunning = false
    /**
     * Starts as IdleState; written by updateUI, clearUI, scheduleTimeout and the start of
     * startUpdate.
     */
    private val _uiState = MutableStateFlow<FirmwareUiState>(IdleState)
    val uiStateReader: StateFlow<FirmwareUiState> = _uiState.asStateFlow()

    private var lastResponse = ByteArray(3)

    // --- 1. HANDLE INPUT EVENTS ---
    fun handleEvent(event: FirmwareEvent) {
        // Each event runs in its own coroutine on viewModelScope, so pending work is cancelled
        // when the ViewModel is cleared.
        viewModelScope.launch {
            when (event) {
                // Once an update has begun, StartEvent is ignored instead of answered.
                StartEvent -> { if(!updateRunning) _events.emit(StartedState) }
                StopEvent -> { _events.emit(StoppedState) }
                is ActivityStartUpdate -> startUpdate(event.activity)
                is ResetEvent -> handleResetPressed(event.activity)
                // A DisconnectState arriving as an event is passed on to the UI as
                // ConnectionLostState.
                DisconnectState -> _events.emit(ConnectionLostState)
            }
        }
    }

    /**
     * Clears the stored beacon and password, sends the reset request, resets the connector and
     * removes the beacon, then restarts at SplashActivity; CLEAR_TASK with NEW_TASK empties the
     * task and finishAffinity closes the activities left.
     */
    private suspend fun handleResetPressed(activity: Activity) {
        preferences.setSavedBeacon(null)
        preferences.setBeaconPassword(null)
        // The ?. chain skips the reset request when there is no BLE connector or queue, and the
        // local cleanup still runs.
        deviceConnector.link.connection.bleConnector?.requestQueue?.sendRequest(ResetRequest.RESET)
        deviceConnector.reset()
        beaconUseCase.removeBeacon()
        activity.startActivity(Intent(activity, SplashActivity::class.java).apply { this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK) })
        activity.finishAffinity()
    }

    // --- 2. START UPDATE LOGIC ---
    private suspend fun startUpdate(context: Activity) {
        updateRunning = true
        _uiState.emit(ProgressState(0f))

        deviceConnector.stopRequested = true

        // Start listening immediately
        notificationJob?.cancel()
        // Collects on its own Main scope instead of viewModelScope, so it lives until
        // notificationJob is cancelled; cancelling the old job first keeps a single collector.
        notificationJob = CoroutineScope(Dispatchers.Main).launch {
            startObservingNotifications()
        }

        // 1. Load Firmware File from Raw Resources
        val filename = context.cacheDir.toString() + "Firmware.DFU.TXT"
        val bootFile = File(filename)

        try {
            // The raw resource is read into a buffer sized by available(), then written to the
            // cache file; any failure is rethrown unchecked, which ends startUpdate before
            // parsing.
            val ins = context.resources.openRawResource(R.raw.firmware_1)
            val bytes = ByteArray(ins.available())
            ins.read(bytes)
            ins.close()

            val fileOutputStream = SentryFileOutputStream.Factory.create(FileOutputStream(bootFile), bootFile)
            fileOutputStream.write(bytes)
            fileOutputStream.close()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

        // 2. Parse Hex File
        val path = bootFile.absolutePath
        firmwareData.segments = ArrayList()

        // Lines are read one by one: a line with '@' opens a segment whose address is the hex
        // after '@', a line with 'q' is skipped, and other lines hold space-separated two-digit
        // hex bytes appended to the newest segment. For example "@4400" opens a segment at 0x4400,
        // and "31 40 00" then gives it size 3.
        try {
            val file = File(path)
            val fis = SentryFileInputStream.Factory.create(FileInputStream(file), file)
            val bis = BufferedReader(InputStreamReader(DataInputStream(fis)))
            var newSegment: FirmwareSegment?
            var offset: Int
            var line: String?
            var linepieces: Int
            var tokens: List<String>
            var oneByte: ByteArray

            // Custom Hex Parser
            do {
                // readLine returns null at end of file, and the elvis break ends the otherwise
                // endless loop.
                line = bis.readLine() ?: break
                if (line.contains("@")) {
                    newSegment = FirmwareSegment()
                    newSegment.size = 0
                    newSegment.buffer = ByteArray(0x40000) // 256KB buffer

                    // A malformed address throws NumberFormatException, which the catch below
                    // swallows, keeping the segments parsed so far.
                    linepieces = Integer.parseInt(line.replace("@", ""), 16)
                    Log.d("Tag", "New Segment at 0x%x" + linepieces)
                    newSegment.address = linepieces

                    firmwareData.segments?.add(newSegment)
                } else if (line.contains("q")) {
                    // skipped
                }
                else {
                    line = line.replace("\r", "")
                    tokens = line.split(" ")
                    for (s in tokens) {
                        // Tokens that are not exactly two characters long, such as the empty
                        // strings left by double spaces, are skipped.
                        if (s.length != 2) continue
                        val `val` = s.toInt(16)
                        oneByte = byteArrayOf(`val`.toByte())

                        // Add to current segment
                        offset = firmwareData.segments!!.last().size.toInt()
                        // At most 0x40000 bytes are stored per segment, and further bytes on the
                        // segment are dropped without an error.
                        if (offset < 0x40000) {
                            // The byte is written at the segment's current size, then size grows
                            // by one. A data line before any '@' line makes last() throw on the
                            // empty list, which ends parsing through the catch below.
                            System.arraycopy(oneByte, 0, firmwareData.segments!!.last().buffer, firmwareData.segments!!.last().size.toInt(), 1)
                            ++firmwareData.segments!!.last().size
                            FirmwareTransfer.totalLength = firmwareData.segments!!.last().size
                        }
                    }
                }
            } while (true)
        } catch (e: Exception) {
            // Parse errors are printed and swallowed, so the transfer below starts with whatever
            // segments were read.
            System.out.println(e.message)
            e.printStackTrace()
        }

        Log.d("Tag", "the length is " + FirmwareTransfer.totalLength)

        // 3. Init Transfer
        val segments = firmwareData.segments
        // A new transfer replaces any earlier one and is stored in firmwareTransfer before the
        // command goes out, so the notification collector forwards replies to it.
        val transfer = FirmwareTransfer().also {
            it.isActive = true
            it.listener = DeviceDataSender(this)
            it.lastAck = -1
            it.progress = 0f
        }
        firmwareTransfer = transfer

        if (segments != null) {
            val packageName: String = context.packageName.toString()
            // Segments are set and the command sent only when the package name contains one of the
            // three listed strings; otherwise nothing is sent, though the progress timer below
            // still starts.
            if (!packageName.contains("com.argenox") && !packageName.contains("com.silentbeacon") && !packageName.contains("com.epixoft.priveno")) {

            } else {
        transfer.setSegments(firmwareData)
        transfer.lastAck = -1
        transfer.isStarted = true
                // Table-driven CRC over every byte of every segment in order, up to each segment's
                // size; the running value is kept inverted between steps, and only its low 32 bits
                // go into the command.
                val crc = run {
                    var crc: Long = 0

                    for (x in segments) {
                        for (i in 0 until x.size.toInt()) {
                            val temp = x.buffer[i]
                            val b: Long = crc.toInt().inv().and(0xFF).toLong()
                            crc = ((crc.toInt().inv().ushr(8)) xor FirmwareData.crcTable[b.toInt().xor(temp.toInt().and(0xFF))]).toLong().inv()
                        }
                    }
                    Log.d("Tag Firmware", "CRC In func: " + crc.toString())
                    String.format("0x%08X", 0xFFFFFFFFL and crc)
                    crc
                }

                // Sum of all segment sizes; for example, segments of 0x100 and 0x20 bytes give
                // 0x120.
                var total = 0
                for (x in segments) {
                    total = (total + x.size).toInt()
                }
                transfer.setTotalSize(total)
                transfer.setSent(0)
                // Byte 0 is a fixed value, bytes 1 to 4 hold the CRC and bytes 5 to 8 the total
                // length, both most significant byte first, followed by fixed bytes. For example,
                // total 0x012345 gives bytes 5 to 8 as 00 01 23 45.
                val data = ByteArray(15)

                data[0] = 0x95.toByte()
                data[1] = ((crc and 0xFF000000L) shr 24).and(0xFF).toByte()
                data[2] = ((crc and 0x00FF0000L) shr 16).and(0xFF).toByte()
                data[3] = ((crc and 0x0000FF00L) shr 8).and(0xFF).toByte()
                data[4] = (crc and 0x000000FFL).and(0xFF).toByte()
                data[5] = ((total.and(0x00FFFFFF.inv()) shr 24).and(0xFF)).toByte()
                data[6] = ((total.and(0x00FF0000) shr 16).and(0xFF)).toByte()
                data[7] = ((total.and(0x0000FF00) shr 8).and(0xFF)).toByte()
                data[8] = (total.and(0x000000FF)).toByte()
                data[9] = (0x01).toByte()
                data[10] = (0x00).toByte()
                data[11] = (0x00).toByte()
                data[12] = (0x01).toByte()
                data[13] = (0x01).toByte()
                data[14] = (0x01).toByte()
                transfer.sendCommand(data)
            }
        }
        // 4. Start UI Timers
        stopTimer()
        // Any earlier timer is stopped first so only one FirmwareUpdateProgressTask runs, every
        // 200 ms after a 200 ms delay, on the Timer's own thread.
        progressTimer = Timer()
        progressTimer?.scheduleAtFixedRate(FirmwareUpdateProgressTask(this), 200, 200)
    }

    // --- 3. COMMUNICATION LAYERS ---

    private suspend fun startObservingNotifications() {
        // Collects for as long as notificationJob lives; each notification with data goes to the
        // transfer together with this ViewModel.
        deviceConnector.link.state.notifications.collect {
            if (updateRunning && it.data != null) {
                firmwareTransfer?.updateFileTransfer(this, it.data)
            }
        }
    }

    /**
     * Sends nothing when the link has no BLE connector; the write request carries the current
     * transfer alongside the bytes.
     */
    suspend fun sendDataToDevice(data: ByteArray) {
        val connector = deviceConnector.link.state.bleConnector
        if (connector != null){
            connector.requestQueue.sendRequest(FirmwareWriteRequest(firmwareTransfer, data))
        }
    }

    suspend fun updateUI(progress: Float) {
        _uiState.emit(ProgressState(progress))
    }

    private suspend fun clearUI() {
        _uiState.emit(ProgressEmptyState)
    }

    /** Shows [progress] (FirmwareUpdateProgressTask, on the timer's thread). */
    fun postProgress(progress: Float) = withCoroutine { updateUI(progress) }

    /** The transfer reached 100 % (FirmwareUpdateProgressTask). */
    fun postDone() = withCoroutine { clearUI() }

    /** After the update the beacon restarts: the link goes back to the app, which reconnects. */
    fun reconnectAfterUpdate(): Job = CoroutineScope(Dispatchers.IO).launch {
        deviceConnector.exitFirmwareUpdateAndReconnect()
    }

    /**
     * Emits TimeoutState 30 seconds after being called, from its own IO scope rather than
     * viewModelScope.
     */
    private fun scheduleTimeout() {
        CoroutineScope(Dispatchers.IO).launch {
            delay(30_000)
            if (isActive) _uiState.emit(TimeoutState)
        }
    }

    // --- LIFECYCLE ---
    override fun onCleared() {
        // The timer goes first so the progress task makes no further posts, then the collector,
        // which runs outside viewModelScope, is cancelled and the connector released.
        stopTimer()
        notificationJob?.cancel()
        notificationJob = null
        eventJob?.cancel()
        deviceConnector.release()
    }

    fun stopTimer() {
        // cancel stops future runs, purge removes cancelled tasks from the timer's queue, and any
        // throwable is ignored, so this can be called when no timer exists.
        try {
            progressTimer?.cancel()
            progressTimer?.purge()
            progressTimer = null
        } catch (e: Throwable) {
        }
    }
}
