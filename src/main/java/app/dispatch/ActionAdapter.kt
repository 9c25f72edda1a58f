/*
 * Bundles many unrelated callback interfaces into one class: each method casts `target` to the
 * single type it works on, and methods shared by several callers switch on `kind` to pick both the
 * target type and the branch. The adapter holds no state of its own, so every effect lands on the
 * target or on shared objects, and several branches lock on those before changing them. A pairing
 * of `target` and `kind` that does not match the called method fails at the cast with a
 * ClassCastException. The longest paths are a gzipped JSON POST that turns connection and encoding
 * failures into status codes, and SQLite housekeeping done inside transactions.
 */
package app.dispatch

import android.os.Bundle
import android.util.Log
import android.view.View
import app.livemap.LiveMapLambda
import app.ui.handlers.DialogKeyListener
import app.ui.handlers.LocationPickerClickListener
import appcheck.AppCheckClient
import authprovider.AuthTokenInterop
import batching.BatchedRequest
import batching.ServerResponse
import callbacks.CursorHandler
import collections.CollectionUtils
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.encoders.EncodingException
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageRegistrar
import com.priveno.android.R
import com.priveno.android.ui.communityEvent.CommunityEventDialog
import com.priveno.android.ui.communityFilters.CommunityFiltersDialog
import com.priveno.android.ui.locationPicker.LocationPickerDialog
import communityevent.CommunityEventClickListener
import components.ComponentCreator
import container.ComponentLookup
import core.ClientHandle
import core.ComponentSetup
import core.DatabaseDescriptor
import credentials.AppCheckTokenSource
import credentials.AuthCredentialSource
import eventstore.SqlEventStore
import extractor.CaptionUtil
import extractor.SampleDataConsumer
import extractor.SampleOutput
import extractor.StreamMetadata
import firebase.AuthTokenFetcher
import firestoreutil.Mapper
import firestoreutil.WorkQueue
import inject.ProviderHandler
import inject.ValueProvider
import interop.AppCheckTokenInterop
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import jsonencoding.EncoderConfig
import jsonencoding.JsonEncoderContext
import logging.NotificationHelper
import media.MediaEntry
import media.MediaInfo
import media.PlaybackListener
import media.Response2
import mediautil.ListenerEvent
import mediautil.Numbers
import mediautil.ParsableBuffer
import mediautil.ValueConsumer
import messages.SnackBarMessage
import metrics.ClientMetrics
import observers.ApplyObserver
import payloads.Payload
import playback.PlaybackCallback
import player.PlayerHost
import receivers.PayloadReceiver
import seeking.TimeConverter
import subtitles.SubtitleGroup
import synchronization.GuardedWork
import transport.BackendResponse
import transport.CctBackend
import ui.communityfilters.CommunityFiltersClickListener
import uploader.UploadScheduler
import usecases.ContactUseCases
import util.StreamUtils
import video.VideoViewHolder
import viewcompat.OnApplyWindowInsetsListener
import viewcompat.WindowInsetsCompat

// Shared callback implementation; `kind` selects what `target` is and which branch runs.
class ActionAdapter(
    val target: Any?,
    val kind: Int,
) : SampleDataConsumer,
    OnApplyWindowInsetsListener,
    ProviderHandler<Any?>,
    ValueConsumer<Any?>,
    TimeConverter,
    ComponentCreator,
    PlaybackCallback,
    Mapper<Any?, Any?>,
    ListenerEvent<Any?>,
    GuardedWork {

    /**
     * There is no `kind` check here, so this method only works when `target` is a VideoViewHolder;
     * the call just runs the holder's stored action.
     */
    public override fun run() {
        (target as VideoViewHolder).action.invoke()
    }

    /**
     * A null value reaches the receiver as null, while a non-null value that is not a Payload
     * fails the cast before the receiver is called.
     */
    public override fun accept(value: Any?) {
        (target as PayloadReceiver).receive(value as Payload?)
    }

    /**
     * The ClientHandle gets its fields from the target FirebaseFirestore plus the given WorkQueue.
     * All of them are read while holding the monitor of `firestore.i_2`, so the reads cannot
     * interleave with other code that synchronizes on that same object.
     */
    public override fun apply(value: Any?): Any? {
        val firestore = target as FirebaseFirestore
        val workQueue = value as WorkQueue?
        synchronized(firestore.i_2) {
            val databaseDescriptor = DatabaseDescriptor(firestore.c, firestore.d)
            return ClientHandle(
                firestore.b,
                databaseDescriptor,
                firestore.e,
                firestore.f,
                workQueue,
                firestore.j,
                firestore.a.apply(firestore.h) as ComponentSetup,
            )
        }
    }

    /**
     * `kind` picks the target. Kinds 3 and 4 only store the provider's value in the
     * AuthTokenFetcher's reference. Kind 18 and every other kind also attach a listener to the new
     * provider, and they do it while holding the target's monitor.
     */
    public override fun onResult(provider: ValueProvider<Any?>) {
        when (kind) {
            // If `provider.get()` returns null, the reference is set to null; nothing is skipped.
            3 -> (target as AuthTokenFetcher).reference.set(provider.get() as AppCheckTokenInterop?)
            4 -> (target as AuthTokenFetcher).reference.set(provider.get() as AuthTokenInterop?)
            18 -> {
                val tokenSource = target as AppCheckTokenSource
                // Holding the token source's lock makes the assignment and the listener
                // registration a single step for any other code that synchronizes on the same
                // source.
                synchronized(tokenSource) {
                    val tokenProvider = provider.get() as AppCheckTokenInterop?
                    tokenSource.tokenProvider = tokenProvider
                    // A null provider is still stored, which clears the old one, but no listener
                    // is added.
                    if (tokenProvider != null) {
                        val tokenListener = tokenSource.tokenListener
                        (tokenProvider as AppCheckClient).addTokenListener(tokenListener)
                    }
                }
            }
            else -> {
                val credentialSource = target as AuthCredentialSource
                synchronized(credentialSource) {
                    // This branch handles every kind other than 3, 4 and 18. `updateState` runs
                    // after the assignment, so it sees the new provider, and the listener is
                    // attached to that same provider.
                    credentialSource.authProvider = provider.get() as AuthTokenInterop?
                    credentialSource.updateState()
                    val authProvider = credentialSource.authProvider
                    val idTokenListener = credentialSource.idTokenListener
                    (authProvider as FirebaseAuth).a(idTokenListener)
                }
            }
        }
    }

    /**
     * The outputs come from the third element of the SnackBarMessage target, which must hold an
     * Array<SampleOutput>; the time and buffer are passed through unchanged.
     */
    public override fun writeSamples(timeUs: Long, buffer: ParsableBuffer) {
        @Suppress("UNCHECKED_CAST")
        CaptionUtil.consume(timeUs, buffer, (target as SnackBarMessage).third as Array<SampleOutput>)
    }

    /**
     * The microsecond time is turned into a sample index as timeUs × sampleRate / 1,000,000, then
     * limited by Numbers.constrain to 0..totalSamples−1. For example, 500,000 µs at 44,100 gives
     * 22,050; if totalSamples is 10,000 the result becomes 9,999.
     */
    public override fun toSampleIndex(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        return Numbers.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    @Throws(IOException::class)
    fun sendRequest(snackBarMessage: SnackBarMessage): BackendResponse {
        val backend = target as CctBackend
        val url = snackBarMessage.second as URL
        val requestTag = NotificationHelper.tagFor("CctTransportBackend")
        // Level 4 is Log.INFO, the level that Log.i writes at, so the URL is only formatted when
        // that level is enabled.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }
        val openConnection = url.openConnection() as HttpURLConnection
        openConnection.setConnectTimeout(30000)
        openConnection.setReadTimeout(backend.readTimeout)
        openConnection.setDoOutput(true)
        // Redirects are not followed automatically, so a 301, 302 or 307 reaches the branch
        // further down that returns the Location target to the caller.
        openConnection.setInstanceFollowRedirects(false)
        openConnection.setRequestMethod("POST")
        openConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // This header declares the body as gzip because it is written through the GZIPOutputStream
        // below. Accept-Encoding invites a gzipped reply, which is decoded after the status check.
        openConnection.setRequestProperty("Content-Encoding", "gzip")
        openConnection.setRequestProperty("Content-Type", "application/json")
        openConnection.setRequestProperty("Accept-Encoding", "gzip")
        val string = snackBarMessage.fourth as String?
        if (string != null) {
            openConnection.setRequestProperty("X-Goog-Api-Key", string)
        }
        try {
            // The inner `use` closes the GZIPOutputStream first, which finishes the compressed
            // data, and then the outer `use` closes the connection stream.
            openConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutputStream: GZIPOutputStream ->
                    val dataEncoder = backend.dataEncoder
                    val request = snackBarMessage.third as BatchedRequest
                    val bufferedWriter = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    // The encoders, the fallback encoder and the null-skipping flag all come from
                    // the EncoderConfig held in `dataEncoder.value`.
                    val config = dataEncoder.value as EncoderConfig
                    val encoderContext = JsonEncoderContext(
                        bufferedWriter,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues,
                    )
                    encoderContext.add(request)
                    encoderContext.finish()
                    // The BufferedWriter is never closed, so this flush is what pushes the
                    // buffered JSON into the gzip stream; without it the body could be cut short
                    // when the gzip stream closes.
                    encoderContext.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are subclasses of IOException. Listing
            // them before the general IOException clause is what makes them report 500 instead of
            // 400.
            NotificationHelper.logError(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e2: UnknownHostException) {
            NotificationHelper.logError(e2, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e3: EncodingException) {
            NotificationHelper.logError(e3, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        } catch (e4: IOException) {
            // Any other IOException raised while opening the stream or writing the body is
            // reported as 400.
            NotificationHelper.logError(e4, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        }

        // Exceptions from reading the status are not caught here, so they reach the caller.
        val responseCode = openConnection.getResponseCode()
        val statusTag = NotificationHelper.tagFor("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        NotificationHelper.logValue(openConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        NotificationHelper.logValue(openConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        // Redirects are handed back with their target location.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = openConnection.getHeaderField("Location")
            val urlObj = URL(headerField)
            // A redirect comes back with its status, the parsed Location URL and a wait of 0.
            return BackendResponse(responseCode, urlObj, 0L)
        }
        if (responseCode != 200) {
            // Any other non-200 status, including other 3xx codes, is returned without reading the
            // body.
            return BackendResponse(responseCode, null, 0L)
        }

        return openConnection.getInputStream().use { inputStream ->
            val inputStream2 = if ("gzip" == openConnection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            inputStream2.use { responseStream ->
                val waitMillis = ServerResponse.parse(BufferedReader(InputStreamReader(responseStream))).waitMillis
                BackendResponse(responseCode, null, waitMillis)
            }
        }
    }

    // Removes the first occurrence of the target observer from the shared observer list.
    public fun unregisterObserver() {
        // The lock is taken on `c_2.c` while the list in `c_2.h` is being replaced.
        val observer = target as ApplyObserver
        synchronized(androidx.compose.runtime.snapshots.c_2.c) {
            val observers: Iterable<*> = androidx.compose.runtime.snapshots.c_2.h
            // A new list is built instead of editing the old one, so code still iterating the old
            // list never sees it change. Only the first element equal to the observer is dropped:
            // [A, B, A] becomes [B, A].
            androidx.compose.runtime.snapshots.c_2.h = ArrayList<Any?>(CollectionUtils.sizeOrDefault(observers, 10)).apply {
                var skipped = false
                for (next in observers) {
                    if (!skipped && next == observer) skipped = true else add(next)
                }
            }
        }
    }

    /**
     * The arguments are passed in the opposite order from this method's parameters: the string
     * first, then the bundle.
     */
    public fun dispatchEvent(bundle: Bundle, str: String) {
        (target as LiveMapLambda).invoke(str, bundle)
    }

    public override fun getComponents(container: ComponentLookup): Any? {
        // The target StorageRegistrar and the container are both handed to `StorageRegistrar.a`,
        // and its result is returned as is.
        return StorageRegistrar.a(target as StorageRegistrar, container)
    }

    /**
     * `kind` picks what `target` holds and which PlaybackListener callback receives it. Kind 24
     * reads the player's current mediaInfo when the event is invoked, not when the adapter was
     * built. Every unlisted kind falls into the MediaEntry branch.
     */
    public override fun invoke(listener: Any?) {
        when (kind) {
            21 -> {
                val mediaInfo = target as MediaInfo
                (listener as PlaybackListener).onMediaInfoChanged(mediaInfo)
            }
            22 -> {
                val response = target as Response2
                (listener as PlaybackListener).onResponse(response)
            }
            23 -> {
                val subtitleGroup = target as SubtitleGroup
                (listener as PlaybackListener).onSubtitles(subtitleGroup)
            }
            24 -> {
                val playerHost = target as PlayerHost
                (listener as PlaybackListener).onMediaInfoChanged(playerHost.player.mediaInfo)
            }
            else -> {
                val mediaEntry = target as MediaEntry
                (listener as PlaybackListener).onMediaEntry(mediaEntry)
            }
        }
    }

    /**
     * Each branch runs its SQL inside a transaction that is only marked successful after every
     * step has finished. If an exception is thrown, `endTransaction` in the `finally` block rolls
     * the work back.
     */
    override fun runDatabaseTask(): Any? {
        when (kind) {
            27 -> {
                val eventStore = target as SqlEventStore
                val marker = ClientMetrics.marker
                // The builder is reset and handed, together with the empty map, to the
                // CursorHandler; readCursor's result is returned as ClientMetrics.
                val builder = ContactUseCases(25, false)
                builder.timeWindow = null
                builder.sourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.namespace = ""
                val hashMap = HashMap<Any?, Any?>()
                val sqLiteDatabase = eventStore.getDatabase()
                sqLiteDatabase.beginTransaction()
                try {
                    // Every row of `log_event_dropped` is read, taking its source, reason and
                    // dropped count.
                    val rawQuery = sqLiteDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>())
                    val result = SqlEventStore.readCursor(rawQuery, CursorHandler(eventStore, hashMap, builder, 8)) as ClientMetrics
                    sqLiteDatabase.setTransactionSuccessful()
                    return result
                } finally {
                    sqLiteDatabase.endTransaction()
                }
            }
            28 -> {
                val eventStore = target as SqlEventStore
                // Rows are expired using cutoff = now − maxEventAge. For example, with now =
                // 1,000,000 and maxEventAge = 600,000, every event with `timestamp_ms` below
                // 400,000 is counted and then deleted.
                val cutoff = eventStore.clock.now() - eventStore.config.maxEventAge
                val sqLiteDatabase2 = eventStore.getDatabase()
                sqLiteDatabase2.beginTransaction()
                try {
                    val selectionArgs = arrayOf(cutoff.toString())
                    // The grouped count records one MESSAGE_TOO_OLD entry per transport name. The
                    // DELETE that follows uses the same bound, inside the same transaction.
                    val rawQuery2 = sqLiteDatabase2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs)
                    try {
                        while (rawQuery2.moveToNext()) {
                            val count = rawQuery2.getInt(0)
                            val string = rawQuery2.getString(1)
                            eventStore.recordDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, string)
                        }
                    } finally {
                        // The cursor is closed before the DELETE runs, even if recording a drop
                        // throws.
                        rawQuery2.close()
                    }
                    val delete = sqLiteDatabase2.delete("events", "timestamp_ms < ?", selectionArgs)
                    sqLiteDatabase2.setTransactionSuccessful()
                    // The number of deleted rows becomes the task's result.
                    return delete
                } finally {
                    sqLiteDatabase2.endTransaction()
                }
            }
            else -> {
                // In this branch the store comes from the UploadScheduler's `eventStore`. The
                // branch clears every dropped-event counter and stamps `last_metrics_upload_ms`
                // with the current time, both in one transaction.
                val eventStore = (target as UploadScheduler).eventStore as SqlEventStore
                val sqLiteDatabase3 = eventStore.getDatabase()
                sqLiteDatabase3.beginTransaction()
                try {
                    sqLiteDatabase3.compileStatement("DELETE FROM log_event_dropped").execute()
                    sqLiteDatabase3.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.now()).execute()
                    sqLiteDatabase3.setTransactionSuccessful()
                    return null
                } finally {
                    sqLiteDatabase3.endTransaction()
                }
            }
        }
    }

    /**
     * Kinds 9, 2 and the default set up a bottom-sheet dialog and return the incoming insets
     * unchanged. Kind 6 pads a plain view and returns WindowInsetsCompat.b instead.
     */
    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            9 -> {
                val communityEventDialog = target as CommunityEventDialog
                windowInsetsCompat.a.f(519)
                val root = communityEventDialog.getBinding().root
                root.getPaddingLeft()
                root.getPaddingTop()
                root.getPaddingRight()
                val dialog = communityEventDialog.A0
                // If there is no dialog in A0, all the setup is skipped but the insets are still
                // returned.
                if (dialog != null) {
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    val touchOutside = dialog.findViewById<View>(R.id.touch_outside)
                    // Taps on the `touch_outside` view go to the dialog's click listener, and the
                    // sheet's background is set to color 0. Kind 9 does not set a sheet height or
                    // touch the sheet behavior.
                    StreamUtils.setClickAction(CommunityEventClickListener(communityEventDialog, 5), touchOutside)
                    bottomSheet.setBackgroundColor(0)
                    dialog.setOnKeyListener(DialogKeyListener(communityEventDialog, 1))
                }
                return windowInsetsCompat
            }
            2 -> {
                val locationPickerDialog = target as LocationPickerDialog
                val insets = windowInsetsCompat.a.f(519)
                val root = locationPickerDialog.requireBinding().root
                root.getPaddingLeft()
                root.getPaddingTop()
                root.getPaddingRight()
                val top = insets.b
                // The sheet height is the display height minus `insets.b`; for example, 2,400 −
                // 100 = 2,300 px.
                val screenHeight = locationPickerDialog.r().getDisplayMetrics().heightPixels - top
                val dialog = locationPickerDialog.A0
                if (dialog != null) {
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    val touchOutside = dialog.findViewById<View>(R.id.touch_outside)
                    StreamUtils.setClickAction(LocationPickerClickListener(locationPickerDialog, 2), touchOutside)
                    bottomSheet.getLayoutParams().height = screenHeight
                    bottomSheet.setBackgroundColor(0)
                    // The behavior attached to the sheet gets K cleared, then G(true), then H with
                    // the same height that was given to the layout params.
                    val sheetBehavior = BottomSheetBehavior.A(bottomSheet)
                    sheetBehavior.K = false
                    sheetBehavior.G(true)
                    sheetBehavior.H(screenHeight)
                    dialog.setOnKeyListener(DialogKeyListener(locationPickerDialog, 0))
                }
                return windowInsetsCompat
            }
            6 -> {
                val paddedView = target as View
                val insets = windowInsetsCompat.a.f(519)
                // Left and right padding are kept, while top and bottom padding are replaced by
                // `insets.b` and `insets.d`.
                paddedView.setPadding(paddedView.getPaddingLeft(), insets.b, paddedView.getPaddingRight(), insets.d)
                return WindowInsetsCompat.b
            }
            else -> {
                val communityFiltersDialog = target as CommunityFiltersDialog
                val insets = windowInsetsCompat.a.f(519)
                val root = communityFiltersDialog.binding.root
                root.getPaddingLeft()
                root.getPaddingTop()
                root.getPaddingRight()
                val top = insets.b
                // This covers every kind other than 9, 2 and 6. It matches kind 2 except that only
                // H is called on the behavior and the listeners are built with different kinds.
                val screenHeight = communityFiltersDialog.r().getDisplayMetrics().heightPixels - top
                val dialog = communityFiltersDialog.A0
                if (dialog != null) {
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    val touchOutside = dialog.findViewById<View>(R.id.touch_outside)
                    StreamUtils.setClickAction(CommunityFiltersClickListener(communityFiltersDialog, 1), touchOutside)
                    bottomSheet.getLayoutParams().height = screenHeight
                    bottomSheet.setBackgroundColor(0)
                    BottomSheetBehavior.A(bottomSheet).H(screenHeight)
                    dialog.setOnKeyListener(DialogKeyListener(communityFiltersDialog, 2))
                }
                return windowInsetsCompat
            }
        }
    }
}
