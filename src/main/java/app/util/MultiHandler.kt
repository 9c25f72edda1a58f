/*
 * MultiHandler implements many unrelated callback, factory and listener interfaces in one class.
 * kind records which constructor or role built the instance, and target holds the object that
 * every method casts to the type it expects. Calling a method meant for another role therefore
 * fails at the cast. Only get and build branch on kind. Shared state lives in target: update
 * serialises use of the 8-byte ByteBuffer, setState changes the MutableStateFlow by
 * compare-and-set, and sendRequest writes under the connection's lock.
 */
package app.util

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.autofill.AutofillManager
import androidx.viewpager2.widget.ViewPager2
import app.arrays.ArrayLists
import app.dispatch3.NetworkCacheHandler
import app.callbacks.EventListener
import app.checks.Checks
import app.collection.LongList
import app.datastore.DataStoreState
import app.datastore.EmptyState
import app.datastore.FinalFailureState
import app.datastore.ReadFailureState
import app.datastore.ReadState
import app.di.AppContextModule
import app.di.InstanceFactory
import app.diagnostics.Logger
import app.disk.CacheEntry
import app.disk.SnapshotHandle
import app.diskcache.Holder
import app.encoding.Encoder
import app.io.StreamUtils
import app.loading.CachedLoader
import app.measurement.LogChannel
import app.measurement.MeasurementClient
import app.measurement.MeasurementRuntime
import app.node.TreeNode
import app.option.DataEncoder
import app.option.EncodeOptions
import app.option.KeyUpdater
import app.pager.PagerHelper
import app.pool.ByteArrayPool
import app.results.ResultListener
import app.schedulers.RxScheduler
import app.schedulers.pool.SchedulerPool
import app.scope.ScopedFactory
import app.scope.ScopedResult
import app.scope.TaskScope
import app.scroll.ScrollListener
import app.source.DefaultSource
import app.source.SourceService
import app.source.SourceServiceProvider
import app.accessibility.ViewCommand
import app.stream.Channel
import app.stream.Connection
import app.streams.Stream
import app.streams.ops.MappedStream
import app.streams.ops.StreamFactory
import app.tasks.TaskProvider
import app.tracing.Tracing
import app.transport.Ping
import app.types.TypeHolder
import app.util.ResourceLoader
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.tasks.TaskCompletionSource
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.NumberFormat
import java.util.Arrays
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Multi-purpose handler: [kind] selects the role and [target] holds the object it works on.
 */
public class MultiHandler : LoaderFactory, KeyUpdater, ViewCommand, DataEncoder, EventListener, ScopedFactory,
    ResultListener, ScrollListener, TypeHolder, InstanceFactory, zzr,
    com.google.android.gms.common.internal.d_2 {

    val kind: Int

    /**
     * Mutable and untyped; each method assumes the runtime type created for its role.
     */
    public var target: Any? = null

    /**
     * The first argument becomes target unchanged and the Int becomes kind.
     */
    constructor(execution_data: Any?, target: Int) {
        this.kind = target
        this.target = execution_data
    }

    /**
     * Each listed kind gets a fresh default target; kind 20 leaves target null and every unlisted
     * kind, including 0, gets a JsonParser(7).
     */
    public constructor(target: Int) {
        this.kind = target
        when (target) {
            2 -> {
                this.target = NetworkCacheHandler(2)
            }
            4 -> {
                this.target = ResourceLoader(arrayOfNulls<TreeNode>(16))
            }
            6 -> {
                // Exactly one Long wide, the size update writes into.
                this.target = ByteBuffer.allocate(8)
            }
            9 -> {
                // Starts empty, which setState always replaces with whatever state comes first.
                this.target = MutableStateFlow(EmptyState.instance)
            }
            20 -> {
            }
            24 -> {
                this.target = AtomicLong()
            }
            else -> {
                this.target = JsonParser(7)
            }
        }
    }

    /**
     * Builds a LongList holding a copy of the given values, so later changes to the caller's array
     * do not reach it; null gives an empty list created with 16.
     */
    public constructor(target: LongArray?) {
        this.kind = 27
        val list: LongList
        if (target != null) {
            val copy = Arrays.copyOf(target, target.size)
            val size = copy.size
            list = LongList(size)
            val s = list.size
            if (s >= 0) {
                if (copy.isNotEmpty()) {
                    // index is the size needed after appending; if the backing array is shorter it
                    // grows to the larger of that and 1.5 times its length, e.g. length 2 needing
                    // 5 grows to max(5, 3) = 5.
                    val index = s + copy.size
                    val longArray = list.array
                    if (longArray.size < index) {
                        list.array = Arrays.copyOf(longArray, Math.max(index, longArray.size * 3 / 2))
                    }
                    val a2 = list.array
                    val s2 = list.size
                    if (s != s2) {
                        ArrayLists.copy(a2, a2, copy.size + s, s, s2)
                    }
                    // Copies the values to the list's current end and then raises the size by
                    // their count.
                    ArrayLists.copy(copy, a2, s, 0, copy.size)
                    list.size += copy.size
                }
            } else {
                Logger.fail("")
                throw NullPointerException()
            }
        } else {
            list = LongList(16)
        }
        this.target = list
    }

    public constructor(target: NumberFormat) {
        this.kind = 3
        this.target = target
        // Mutates the passed formatter itself, so with a US locale 1234567 prints as "1234567"
        // rather than "1,234,567".
        target.isGroupingUsed = false
    }

    override fun a(result: ConnectionResult) {
        val client = target as com.google.android.gms.common.internal.f_2
        // A zero code requests the remote service with the client's scopes; any other result is
        // forwarded only when zzc returns a non-null receiver.
        if (result.b == 0) {
            client.getRemoteService(null, client.scopes)
            return
        }
        if (com.google.android.gms.common.internal.f_2.zzc(client) != null) {
            com.google.android.gms.common.internal.f_2.zzc(client).b(result)
        }
    }

    override fun perform(view: View): Boolean {
        val pager = view as ViewPager2
        val helper = target as PagerHelper
        // The next index comes from the view passed in, but the move is made on the helper's
        // pager.
        val nextItem = pager.currentItem + 1
        val viewPager = helper.viewPager as ViewPager2
        // The animated move happens only when this check passes; the command returns true either
        // way.
        if (viewPager.I) {
            viewPager.c(nextItem, true)
        }
        return true
    }

    override fun onScrollEnd() {
        (target as UCropActivity).e0.setImageToWrapCropBounds(true)
    }

    /**
     * Digests the key bytes and then the value's 8-byte big-endian form, so 1L contributes seven
     * zero bytes followed by 0x01.
     */
    override fun update(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        val l = value as Long
        digest.update(keyBytes)
        // The shared buffer is locked and rewound before each write; without the rewind a second
        // putLong would overflow the 8-byte buffer.
        synchronized(target as ByteBuffer) {
            ((target as ByteBuffer) as Buffer).position(0)
            digest.update((target as ByteBuffer).putLong(l).array())
        }
    }

    /**
     * Completes the task with the string; a TaskCompletionSource rejects a second completion.
     */
    override fun setValue(obj: String?) {
        (target as TaskCompletionSource<String?>).setResult(obj)
    }

    /**
     * Completing the holder and looking up its entry key both happen inside one lock on the cache,
     * and a missing snapshot yields null.
     */
    fun getSnapshot(): SnapshotHandle? {
        val holder = target as Holder
        val cache = holder.cache as coil3.disk.a_2
        val snapshot = synchronized(cache.y) {
            holder.complete(true)
            cache.f((holder.entry as CacheEntry).key)
        }
        if (snapshot != null) {
            return SnapshotHandle(snapshot)
        }
        return null
    }

    fun getState(): DataStoreState {
        val value = (target as MutableStateFlow<DataStoreState>).value
        return value
    }

    /**
     * Kind 17 returns the content resolver after passing it to a helper call, and 18 builds a
     * stream. Any other kind calls get on the TaskProvider target, discards the value and returns
     * a new DefaultSource.
     */
    override fun get(): Any? {
        when (kind) {
            17 -> {
                val contentResolver = ((target as AppContextModule).context as Context).contentResolver
                io.sentry.config.a_2.h(contentResolver)
                return contentResolver
            }
            18 -> {
                val sdkInt = Build.VERSION.SDK_INT
                val service = (target as SourceServiceProvider).get() as SourceService
                val stream: Stream
                // Below API 23 the stream comes straight from the factory; otherwise it is a
                // task-based stream mapped and then wrapped twice with the background scheduler.
                if (sdkInt < 23) {
                    stream = StreamFactory.instance.of(true)
                } else {
                    val task = TaskProvider(service, 24)
                    val created = io.reactivex.internal.operators.observable.b_2(task)
                    val mapped = MappedStream(created, 0)
                    val scheduler: RxScheduler = SchedulerPool.background
                    // Fails fast with the given message if the pool has no background scheduler.
                    Checks.requireNonNull(scheduler, "scheduler is null")
                    val scheduled = io.reactivex.internal.operators.observable.g_2(mapped, scheduler, 0)
                    stream = io.reactivex.internal.operators.observable.g_2(scheduled, scheduler, 1)
                }
                return stream
            }
            else -> {
                (target as TaskProvider).get()
                return DefaultSource()
            }
        }
    }

    /**
     * Copies the whole input stream into file through a 64 KiB buffer borrowed from the pool and
     * returns true only after every read was written and the output closed. The input stream is
     * left open for the caller.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = target as ByteArrayPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = StreamUtils.wrap(FileOutputStream(file), file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for the tag; the method then returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // Closes again on every path, ignoring errors, and always returns the buffer to the
            // pool.
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            pool.put(buffer)
        }
        return success
    }

    override fun getType(): Type {
        return target as Type
    }

    /**
     * Kind 0 wraps the JsonParser created by the Int constructor; any other kind expects a
     * NetworkCacheHandler target, which only kind 2 creates.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return when (kind) {
            0 -> ParsingLoader(target as JsonParser, 1)
            else -> CachedLoader(target as NetworkCacheHandler)
        }
    }

    /**
     * The scale step is (maxScale - minScale) / 15000 × delta, so with max 10, min 1 and delta 300
     * the target scale rises by 0.18.
     */
    override fun onScroll(delta: Float) {
        val activity = target as UCropActivity
        // A positive delta passes the absolute target scale and the crop rectangle's centre.
        if (delta > 0.0f) {
            val cropView = activity.e0
            val currentScale = cropView.currentScale
            val targetScale = (activity.e0.maxScale - activity.e0.minScale) / 15000.0f * delta + currentScale
            val cropRect = cropView.G
            cropView.h(targetScale, cropRect.centerX(), cropRect.centerY())
            return
        }
        val cropView = activity.e0
        val currentScale = cropView.currentScale
        val targetScale = (activity.e0.maxScale - activity.e0.minScale) / 15000.0f * delta + currentScale
        val cropRect = cropView.G
        val centerX = cropRect.centerX()
        val centerY = cropRect.centerY()
        // A negative delta is applied only while the target stays at or above minScale, and it is
        // passed as a ratio; with current scale 2 and a step of -0.18 that ratio is 1.82 / 2 =
        // 0.91.
        if (targetScale >= cropView.minScale) {
            cropView.g(targetScale / cropView.currentScale, centerX, centerY)
        }
    }

    public fun notifyVisibilityChanged(view: View, index: Int, isVisible: Boolean) {
        // notifyViewVisibilityChanged with a virtual child index exists only from API 27; earlier
        // levels skip the call.
        if (Build.VERSION.SDK_INT >= 27) {
            val afm = target as AutofillManager
            afm.notifyViewVisibilityChanged(view, index, isVisible)
        }
    }

    /**
     * Merges newState into the flow with a compare-and-set retry loop. Empty or read-failure
     * states accept any new state, a read state yields only to a strictly higher level (a level 2
     * state is kept against another level 2), and a final failure is never replaced. Any other
     * state type throws.
     */
    @Suppress("NestedBlockDepth")
    public fun setState(newState: DataStoreState) {
        while (true) {
            val current = (target as MutableStateFlow<DataStoreState>).value
            val new: DataStoreState = when {
                current is ReadFailureState || current == EmptyState.instance -> newState
                current is ReadState ->
                    if (newState.level > current.level) newState
                    else current
                current is FinalFailureState -> current
                else -> throw NoWhenBranchMatchedException()
            }
            // If another thread changed the value since it was read, the comparison fails and the
            // merge is recomputed from the fresh value.
            if ((target as MutableStateFlow<DataStoreState>).compareAndSet(current, new)) {
                break
            }
        }
    }

    public fun sendRequest(pong: Ping, data: ByteArray?) {
        Tracing.beginTask()
        // The request path is "/" plus the channel's path name; when data is present the channel
        // is marked as having a query and "?" plus the encoded bytes is appended.
        var fullPath = "/" + ((target as Channel).path.name as String)
        if (data != null) {
            (target as Channel).queryAdded = true
            fullPath = fullPath + "?" + Encoder.standard.encode(data)
        }
        val lock = (target as Channel).connection.lock
        // Writing under the connection's lock keeps concurrent requests from interleaving on the
        // connection.
        synchronized(lock) {
            Connection.write((target as Channel).connection, pong, fullPath)
        }
    }

    /**
     * Fails the task with a plain Exception carrying the message; as with setValue, a completed
     * task rejects it.
     */
    override fun onError(paramString: String?) {
        (target as TaskCompletionSource<*>).setException(Exception(paramString))
    }

    override fun onScrollStart() {
        (target as UCropActivity).e0.d()
    }

    /**
     * Returns the result at once and registers it on the scope, so it is reached again when the
     * scope completes.
     */
    override fun create(scope: TaskScope): Any {
        val result = ScopedResult(scope)
        scope.onComplete(TaskProvider(result, 7))
        return result
    }

    /**
     * Picks a log channel from level and flags, then logs by argument count. Level 1 maps to
     * first, 2 and 5 to variants where primary wins over secondary, 4 to fourth, and any other
     * level, including 3, to otherLevel; for example, level 5 with primary false and secondary
     * true picks fifthLevelSecondary.
     */
    override fun zza(level: Int, message: String, args: List<Any?>, primary: Boolean, secondary: Boolean) {
        val client = target as MeasurementClient
        val logger = (client.runtime as MeasurementRuntime).logger
        // The runtime's logger must be initialised before any channel is read.
        MeasurementRuntime.checkInitialized(logger)
        val channel: LogChannel = when (level - 1) {
            0 -> logger.firstLevel
            1 -> if (primary) {
                logger.secondLevelPrimary
            } else if (!secondary) {
                logger.secondLevel
            } else {
                logger.secondLevelSecondary
            }
            3 -> logger.fourthLevel
            4 -> if (primary) {
                logger.fifthLevelPrimary
            } else if (!secondary) {
                logger.fifthLevel
            } else {
                logger.fifthLevelSecondary
            }
            else -> logger.otherLevel
        }
        // One to three arguments go through the matching call; with none or more than three only
        // the message is logged.
        when (args.size) {
            1 -> channel.logValue(args[0], message)
            2 -> channel.logPair(message, args[0], args[1])
            3 -> channel.logTriple(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }
}
