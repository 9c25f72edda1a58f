/*
 * Runs one of many deferred tasks, choosing it by the integer kind given at construction and
 * casting the stored target to match. The tasks cover text-field icon updates, Compose hover and
 * accessibility passes, emoji font loading, request cancellation, a firmware upgrade handoff,
 * process lifecycle events, activity recreation, audio receiver handling, playback messages and
 * bandwidth-estimator resets. The secondary constructor wraps a PendingMessage with kind 29, which
 * lands in the else branch and delivers that message. The two longest tasks live in private
 * extension functions that read target the same way. As with click dispatch, a kind paired with
 * the wrong target type fails with ClassCastException when the task runs.
 */
package app.dispatch

import activityhelpers.CallbackQueue
import activityhelpers.PendingRunnableHolder
import actions.DeferredAction
import app.dispatch2.FunctionDispatcher
import app.fragments.showKeyboard
import audio.AudioServices
import bandwidth.BandwidthListener
import common.EventHandler
import common.Logger
import common.NetworkMonitor
import compat.CompatUtils
import emoji.FontRequestConfig
import emojiloader.EmojiInitCallback
import engine.InternalPlayer
import engine.NoisyAudioReceiver
import engine.PendingMessage
import engine.PlaybackEngine
import metadata.EmojiMetadata
import receivers.ReceiverRegistration
import recreation.LifecycleCheckCallbacks
import recreation.RecreateHelper
import recreation.RecreateTask
import requests.PendingRequest
import requests.RequestWorker
import requests.ScheduledRequest
import states.RequestState
import streams.StreamProcessor
import tasks.DeferredDispatcher
import typefaces.TypefaceFactory
import worker.QueuedWork
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.compose.ui.platform.AndroidComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.ui.PlayerView
import com.google.android.material.textfield.TextInputLayout
import com.qualcomm.qti.gaiacontrol.activities.FirmwareUpdateV2Activity
import com.qualcomm.qti.gaiacontrol.activities.UpgradeActivity
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import java.io.ByteArrayInputStream
import java.util.Locale

class RunnableDispatcher(val target: Any, val kind: Int) : Runnable {

    /**
     * Kind 29 has no explicit branch, so run() takes the else path and delivers the message to its
     * own target.
     */
    constructor(internalPlayer: InternalPlayer, message: PendingMessage) : this(message, 29)

    override fun run() {
        when (kind) {
            0 -> (target as FilterField).animateIcon(true)
            1 -> {
                val dropdown = (target as ActionSheet)
                // The end icon's checked state and the recorded wasPopupShowing flag are both
                // synced to whether the popup is showing at this moment.
                val expanded = dropdown.autoCompleteTextView.isPopupShowing
                dropdown.setEndIconChecked(expanded)
                dropdown.wasPopupShowing = expanded
            }
            2 -> (target as TextInputLayout).d.requestLayout()
            3 -> {
                val view = target as AndroidComposeView
                view.L0 = false
                val event = view.F0!!
                // The pending flag is cleared first. The stored event must be a hover exit
                // (ACTION_HOVER_EXIT is 10) before it is replayed through F; any other action
                // throws.
                if (event.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.F(event)
            }
            4 -> {
                val accessibility = target as androidx.compose.ui.platform.c_2
                // Each step runs in its own trace section, closed in finally. If either step
                // throws, L is not reset to false.
                Trace.beginSection("measureAndLayout")
                try {
                    accessibility.d.s(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    accessibility.n()
                } finally {
                    Trace.endSection()
                }
                accessibility.L = false
            }
            5 -> loadEmojiFont()
            6 -> QueuedWork.execute(target as QueuedWork)
            7 -> {
                val fragment = target as androidx.fragment.app.b_2
                // Saved state is restored into the registry, and then d is cleared so the same
                // bundle is never restored twice.
                fragment.h0.stateRegistry.restoreState(fragment.d)
                fragment.d = null
            }
            8 -> {
                val transition = target as androidx.fragment.app.e_2
                for (listener in transition.o as ArrayList<*>) {
                    listener!!
                }
            }
            9 -> (target as FunctionDispatcher).invoke()
            10 -> {
                val fragment = target as AuthorizationPassCodeFragment
                fragment.showKeyboard(fragment.binding.passCodeInput)
            }
            11 -> {
                val g = target as PendingRequest
                val handle = g.handle
                if (handle != null) {
                    val state = handle.state as RequestState
                    // Only a request that is neither completed nor cancelled is cancelled. The
                    // callback is dropped in every case, including when there is no handle.
                    if (!state.completed && !state.cancelled) {
                        handle.cancel()
                    }
                }
                g.callback = null
            }
            12 -> (target as RequestWorker).process()
            13 -> {
                val owner = (target as ScheduledRequest).owner
                // The work moves to the owner's executor instead of running on the current thread.
                owner.executor.execute(CallbackDispatcher(owner, 29))
            }
            14 -> {
                val activity = target as FirmwareUpdateV2Activity
                // Five fields of the current screen are copied as extras. The new activity is
                // brought forward without animation, and this one finishes so it leaves the back
                // stack.
                val intent = Intent(activity, UpgradeActivity::class.java)
                intent.putExtra("device_address", activity.deviceAddress)
                intent.putExtra("force_update", activity.forceUpdate)
                intent.putExtra("current_version", activity.currentVersion)
                intent.putExtra("new_version", activity.newVersion)
                intent.putExtra("release_notes", activity.releaseNotes)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                activity.startActivity(intent)
                activity.finish()
            }
            15 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.f
                // ON_PAUSE is sent only when b is zero, and that sets c. ON_STOP follows only when
                // a is also zero and c is set, so stop is never sent here without an earlier
                // pause.
                if (owner.b == 0) {
                    owner.c = true
                    registry.d(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.d(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            16 -> StreamProcessor.process(target as ByteArrayInputStream)
            17 -> (target as DeferredAction).perform()
            18 -> {
                val holder = target as PendingRunnableHolder
                val pending = holder.pendingRunnable
                if (pending != null) {
                    pending.run()
                    holder.pendingRunnable = null
                }
            }
            19 -> CallbackQueue.dispatch(target as CallbackQueue)
            20 -> {
                val task = target as com.google.firebase.storage.q_2
                try {
                    // a runs in finally, so it still runs when j throws.
                    task.j()
                } finally {
                    task.a()
                }
            }
            21 -> updateCountryCode()
            22 -> (target as androidx.media3.ui.a_2).d(false)
            23 -> (target as androidx.media3.ui.j_2).o()
            24 -> (target as PlayerView).invalidate()
            25 -> {
                val activity = target as Activity
                // A finishing activity is left alone. From API 28 on, the platform recreate is
                // used directly.
                if (!activity.isFinishing) {
                    val handler = RecreateHelper.mainHandler
                    val relaunchMethod = RecreateHelper.relaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // Below API 28, the reflective path needs a stop method, and on API 26 and
                        // 27 also the relaunch method. Without these the code falls through to a
                        // plain recreate.
                        if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                            (RecreateHelper.performStopMethod != null || RecreateHelper.legacyPerformStopMethod != null)
                        ) {
                            try {
                                val token = RecreateHelper.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = RecreateHelper.activityThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        // The lifecycle callbacks are registered and task 0 is
                                        // posted before recreating. Task 1 is posted in finally,
                                        // so it is queued even if the relaunch throws.
                                        val callbacks = LifecycleCheckCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        handler.post(RecreateTask(0, callbacks, token))
                                        val useRelaunch = sdk == 26 || sdk == 27
                                        try {
                                            if (useRelaunch) {
                                                // On API 26 and 27 the activity is relaunched
                                                // through the reflected method with fixed arguments;
                                                // older versions call recreate.
                                                relaunchMethod.invoke(
                                                    activityThread,
                                                    token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(RecreateTask(1, application, callbacks, false))
                                        }
                                        // Returning skips the fallback. A null token, a null
                                        // thread or any thrown error reaches the plain recreate at
                                        // the end instead.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // fall back to a plain recreate below
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            26 -> {
                val registration = target as ReceiverRegistration
                (registration.context as Context).unregisterReceiver(registration.receiver as NoisyAudioReceiver)
            }
            27 -> {
                val tracker = target as NoisyAudioReceiver
                // The play-when-ready update is sent only while the receiver is still registered,
                // so a late broadcast after unregistration is ignored.
                if (tracker.manager.receiverRegistered) {
                    tracker.callback.owner.updatePlayWhenReady(3, false)
                }
            }
            28 -> {
                val m = target as PlaybackEngine
                val delegate = m.audioSessionState
                val context = m.context
                // A fresh session id is stored on the delegate, then handed to the delegate's
                // handler through a kind-9 DeferredDispatcher.
                val sessionId = AudioServices.audioManager(context).generateAudioSessionId()
                delegate.sessionId = sessionId
                (delegate.handler as EventHandler).post(DeferredDispatcher(9, delegate, sessionId))
            }
            else -> {
                // The message is marked processed in finally, even if its handler throws. An
                // ExoPlaybackException is logged and rethrown wrapped in RuntimeException.
                val message = target as PendingMessage
                try {
                    synchronized(message) {}
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (e: ExoPlaybackException) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
        }
    }
}

/**
 * A null callback means nobody is waiting, so no font is fetched. Every failure below, including a
 * non-zero result code or a missing typeface or file, is caught and reported through onFailed.
 * cleanUp runs after both success and failure.
 */
private fun RunnableDispatcher.loadEmojiFont() {
    val cfg = target as FontRequestConfig
    synchronized(cfg.lock) {
        cfg.callback ?: return
    }
    try {
        val fontRequest = cfg.fetchFont()
        val resultCode = fontRequest.resultCode
        if (resultCode == 2) {
            synchronized(cfg.lock) {}
        }
        if (resultCode != 0) {
            throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
        }

        // The trace sections are nested, and each closes in its own finally, so the outer section
        // still ends when typeface or metadata creation throws.
        val metadataRepo = try {
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            val fonts = arrayOf(fontRequest)
            CompatUtils.beginTraceSection("TypefaceCompat.createFromFontInfo")
            val typeface: Typeface? = try {
                TypefaceFactory.impl.createFromFontInfo(cfg.context, fonts, 0)
            } finally {
                Trace.endSection()
            }
            val buffer = EmojiInitCallback.mapFile(cfg.context, fontRequest.uri)
            if (buffer == null || typeface == null) {
                throw RuntimeException("Unable to open file.")
            }
            Trace.beginSection("EmojiCompat.MetadataRepo.create")
            try {
                EmojiMetadata(typeface, com.bumptech.glide.c_2.H(buffer))
            } finally {
                Trace.endSection()
            }
        } finally {
            Trace.endSection()
        }
        // The callback is read again under the lock, because it may have been cleared while the
        // font was loading; a null callback gets no result.
        synchronized(cfg.lock) {
            val loaderCallback = cfg.callback
            loaderCallback?.onLoaded(metadataRepo)
        }
        cfg.cleanUp()
    } catch (t: Throwable) {
        synchronized(cfg.lock) {
            val loaderCallback = cfg.callback
            loaderCallback?.onFailed(t)
        }
        cfg.cleanUp()
    }
}

/**
 * Nothing happens when the listener reference yields null. All estimator state is read and written
 * under the estimator's own lock.
 */
private fun RunnableDispatcher.updateCountryCode() {
    val networkMonitor = target as NetworkMonitor
    val listener = networkMonitor.listenerRef.get() as BandwidthListener? ?: return
    val networkType = networkMonitor.networkTypeSource.currentType()
    val estimator = listener.estimator
    synchronized(estimator) {
        val previousType = estimator.networkType
        // The estimator reacts only when no type has been recorded yet (0) or resets are enabled.
        // An unchanged type with a known country code returns early.
        if (previousType == 0 || estimator.resetOnNetworkTypeChange) {
            if (previousType == networkType && estimator.countryCode != null) {
                return
            }
            estimator.networkType = networkType
            // Types 0, 1 and 8 are recorded without any reset. For example, with a recorded type
            // of 0 and a new type of 2, the country code is filled in if missing and all estimates
            // are reset.
            if (networkType != 1 && networkType != 0 && networkType != 8) {
                if (estimator.countryCode == null) {
                    val context = estimator.context
                    val telephonyManager = context?.getSystemService("phone") as TelephonyManager?
                    val networkCountryIso = telephonyManager?.networkCountryIso
                    // The network country from telephony is preferred. A missing telephony service
                    // or an empty ISO falls back to the default locale's country, uppercased in
                    // both cases.
                    estimator.countryCode = if (telephonyManager != null && !TextUtils.isEmpty(networkCountryIso)) {
                        CompatUtils.toUpperInvariant(networkCountryIso)
                    } else {
                        CompatUtils.toUpperInvariant(Locale.getDefault().country)
                    }
                }
                estimator.bitrateEstimate = estimator.initialBitrateFor(networkType)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // The pending sample is flushed before the counters are cleared. With 2 active
                // streams, a start of 1000 and a current time of 4000, it reports 3000 ms; with no
                // streams it reports 0.
                estimator.maybeNotifyBandwidthSample(
                    if (estimator.streamCount > 0) (elapsedRealtime - estimator.sampleStartTimeMs).toInt() else 0,
                    estimator.sampleBytesTransferred,
                    estimator.bitrateEstimate
                )
                estimator.sampleStartTimeMs = elapsedRealtime
                estimator.sampleBytesTransferred = 0L
                estimator.totalBytesTransferred = 0L
                estimator.totalElapsedTimeMs = 0L
                // The sliding percentile is emptied, with sort order -1, next index 0 and weight
                // 0, so later estimates use only samples from the new network type.
                val percentile = estimator.slidingPercentile
                percentile.samples.clear()
                percentile.currentSortOrder = -1
                percentile.nextSampleIndex = 0
                percentile.totalWeight = 0
            }
        }
    }
}
