/*
 * Adapts one object to many unrelated callback interfaces by pairing an integer type tag with a
 * single target object, which each interface method casts to the class it needs and then forwards
 * to. The constructor decides which methods can work. The ByteBuffer constructor sets type 4 for
 * the byte-reading methods, the boolean one wraps an AtomicBoolean under type 12, and the int one
 * builds its own target (type 27 gives the AtomicLong used by increment). The remaining
 * constructors take the target from the caller. Calling a method whose cast does not match the
 * stored target fails with a ClassCastException, so each instance is usable only through the
 * interfaces that fit its target.
 */
package app.dispatch3;

import app.util.ResourceLoaderFactory;
import app.util.ResourceRequest;
import app.util.ResourceOwner;
import app.util.ResourceBinder;
import app.util.ResourceLoader;

import app.dispatch.SelectionAdjuster;

import app.timing.TickListener;

import app.network2.Emitter;
import app.network2.ContinuationTarget;
import app.network2.Subscribable;
import app.network2.ResponseParser;

import app.livemap.CountdownDialogListener;
import app.livemap.LiveMapAction;

import app.stats.IncrementListener;

import app.sync.AuthListener;
import app.sync.AuthSession;
import app.sync.ListenPoint;
import app.sync.ListenerRegistry;
import app.sync.PathVisitor;
import app.sync.SyncCoordinator;
import app.sync.SyncPath;

import app.traversal.NodeVisitor;

import app.query.QueryKey;
import app.query.QueryEntry;

import app.data.DataNode;

import app.services.ServiceInstance;

import app.contacts2.EventLogger;
import app.contacts2.ForegroundTracker;
import app.contacts2.AnalyticsCore;
import app.contacts2.EventLogTask;

import app.ui.style.CountdownTouchListener;

import app.storage2.StorageUtil;

import app.provider.ProviderFactory;

import memcache.CacheKey;
import memcache.CacheValue;
import memcache.CacheListener;

import app.tasks.TaskHandle;
import app.tasks.TaskState;

import app.animation.CompositionFactory;
import app.animation.CompositionResult;
import app.logging.CacheLogger;
import app.layout.LayoutState;
import app.view.RefreshHost;
import app.support.Checks;
import app.support.Dialogs;
import app.inject.InstanceProvider;
import app.modules.ModuleKeys;
import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryService;
import app.types.TypeProvider;
import app.timeline.TimedItems;
import app.transfer.TransferInfo;
import app.transferlog.TransferObserver;
import app.textinput.InputValue;
import app.textrange.RangeUtil;
import app.options.LoadOptions;
import app.common.CountryMap;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.compose.foundation.text.HandleState;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.network.FileExtension;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.android.gms.common.api.internal.v_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.priveno.android.ui.liveMap.LiveMapFragment;
import com.priveno.android.widget.CountdownTouchLayout;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

/**
 * One instance can be handed to any of these interfaces, but the caller must build it with the
 * target that the invoked method casts to.
 */
public final class SwitchingCallback implements ResourceLoaderFactory, ResourceOwner, v_2, TickListener, IncrementListener, Subscribable, ResponseParser, CountdownTouchListener, NodeVisitor, AuthListener, CacheListener, TypeProvider, TimedItems, EventLogger, TaskHandle, TaskState {
    /**
     * Discriminator read by the switches in the int constructor, setProgressText, onError, apply,
     * setAngleText, animateViews and toString.
     */
    public final int type;
    /**
     * Untyped delegate; its runtime class decides which methods can run without a
     * ClassCastException.
     */
    public final Object target;
    public SwitchingCallback(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }
    /**
     * Builds the target from the tag: 18 picks an object by SDK level, 27 a counter starting at 0,
     * and every other value a main-thread Handler.
     */
    public SwitchingCallback(int type) {
        this.type = type;
        switch (type) {
            case 18:
                // On API 28 and above a ProviderFactory is created, otherwise an
                // io.sentry.hints.h_2 instance.
                this.target = Build.VERSION.SDK_INT >= 28 ? new ProviderFactory(13) : new io.sentry.hints.h_2(14);
                break;
            case 27:
                this.target = new AtomicLong();
                break;
            default:
                // A Handler bound to the main Looper runs anything posted through it on the UI
                // thread.
                this.target = new Handler(Looper.getMainLooper());
                break;
        }
    }
    /**
     * Type 12 keeps the flag in an AtomicBoolean initialised to enabled.
     */
    public SwitchingCallback(boolean enabled) {
        this.type = 12;
        this.target = new AtomicBoolean(enabled);
    }

    private void discardValue(final float value) {}

    private void discardDelta(final float delta) {}

    /**
     * Picks the format from the content type first and the URL path second: zip types or a .lottie
     * path use the zip reader, gzip types or a .tgs path use gzip-wrapped JSON, and anything else
     * is plain JSON. With a non-null cacheKey the body goes through writeCacheFile and is parsed
     * back from the returned file. Without one, the stream is parsed directly and null is passed
     * in place of url.
     */
    public CompositionResult loadComposition(final Context context, final String url, final InputStream inputStream, final String contentType, final String cacheKey) throws IOException {
        final NetworkCacheHandler networkCacheHandler = (NetworkCacheHandler) this.target;
        FileExtension fileExtension;
        CompositionResult result;
        // split("\\?")[0] keeps only the text before the first '?', so "a/b.lottie?v=2" still
        // counts as .lottie; a null contentType falls through to the URL test.
        if ((contentType == null || (!contentType.contains("application/zip") && !contentType.contains("application/x-zip") && !contentType.contains("application/x-zip-compressed"))) && !url.split("\\?")[0].endsWith(".lottie")) {
            if ((contentType == null || (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip"))) && !url.split("\\?")[0].endsWith(".tgs")) {
                CacheLogger.debug();
                fileExtension = FileExtension.JSON;
                if (cacheKey != null) {
                    final File writeCacheFile = networkCacheHandler.writeCacheFile(url, inputStream, fileExtension);
                    // Reads back the file returned by writeCacheFile rather than the network
                    // stream, passing url where the uncached branch passes null.
                    result = CompositionFactory.fromJsonStream(StorageUtil.traceFileInputPath(new FileInputStream(writeCacheFile.getAbsolutePath()), writeCacheFile.getAbsolutePath()), url);
                }
                else {
                    result = CompositionFactory.fromJsonStream(inputStream, null);
                }
            }
            else {
                CacheLogger.debug();
                fileExtension = FileExtension.GZIP;
                if (cacheKey != null) {
                    final File writeCacheFile2 = networkCacheHandler.writeCacheFile(url, inputStream, fileExtension);
                    // The cached gzip file is unpacked on read through a GZIPInputStream over the
                    // file stream.
                    result = CompositionFactory.fromJsonStream(new GZIPInputStream(StorageUtil.traceFileInput(writeCacheFile2, new FileInputStream(writeCacheFile2))), url);
                }
                else {
                    result = CompositionFactory.fromJsonStream(new GZIPInputStream(inputStream), null);
                }
            }
        }
        else {
            CacheLogger.debug();
            fileExtension = FileExtension.ZIP;
            if (cacheKey != null) {
                final File writeCacheFile3 = networkCacheHandler.writeCacheFile(url, inputStream, fileExtension);
                // Zip archives also need the Context, which the JSON branches do not.
                result = CompositionFactory.fromZipStream(context, new ZipInputStream(StorageUtil.traceFileInput(writeCacheFile3, new FileInputStream(writeCacheFile3))), url);
            }
            else {
                result = CompositionFactory.fromZipStream(context, new ZipInputStream(inputStream), null);
            }
        }
        // A temporary cache file is promoted only when caching was requested and parsing produced
        // a value. Removing every ".temp" from the path gives the final name, e.g. "x.json.temp"
        // becomes "x.json".
        if (cacheKey != null && result.value != null) {
            final File file = new File(networkCacheHandler.getNetworkCacheDir(), NetworkCacheHandler.cacheFileName(url, fileExtension, true));
            final File file2 = new File(file.getAbsolutePath().replace(".temp", ""));
            final boolean renameTo = file.renameTo(file2);
            file2.toString();
            CacheLogger.debug();
            // A failed rename is only logged as a warning; the parsed result is returned either
            // way.
            if (!renameTo) {
                final StringBuilder sb = new StringBuilder();
                sb.append("Unable to rename cache file ");
                sb.append(file.getAbsolutePath());
                sb.append(" to ");
                sb.append(file2.getAbsolutePath());
                sb.append(".");
                CacheLogger.warning(sb.toString());
            }
        }
        return result;
    }

    /**
     * Each call wraps the LayoutState read from the target in a new NetworkCacheHandler tagged 11.
     */
    public NetworkCacheHandler createState() {
        final LayoutState state = ((androidx.compose.foundation.lazy.e_2) this.target).g();
        final int handlerType = 11;

        return new NetworkCacheHandler(state, handlerType);
    }

    public void onReset() {}

    /**
     * Consults the provider and the default module key, then returns a new ServiceInstance on
     * every call.
     */
    @Override
    public Object get() {
        ((InstanceProvider)this.target).get();
        io.sentry.config.a_2.h(ModuleKeys.DEFAULT);
        return new ServiceInstance();
    }

    /**
     * Only type 5 updates the text. The fraction is scaled and truncated, so 0.456 becomes 45 and
     * shows as "45%"; a null view is skipped.
     */
    @Override
    public void setProgressText(final float n) {
        switch (this.type) {
            case 5:
                final TextView progressText = ((UCropActivity)this.target).o0;
                if (progressText != null) {
                    progressText.setText(String.format(Locale.getDefault(), "%d%%", (int)(n * 100.0f)));
                }
                return;
            default:
                return;
        }
    }

    /**
     * Shows the countdown dialog and keeps it on the fragment so onCountdownAttached can find it
     * later.
     */
    @Override
    public void onViewVisible(final View view) {
        final LiveMapFragment liveMapFragment = (LiveMapFragment)this.target;
        liveMapFragment.countdownDialogFragment = Dialogs.show(liveMapFragment, 2132017703, new CountdownDialogListener(liveMapFragment, 3));
    }

    @Override
    public void onViewHidden(final View view) {}

    public void notifyVisibility(final boolean visible) {
        final io.grpc.internal.g_2 grpcState = (io.grpc.internal.g_2)this.target;
        grpcState.d0.B(grpcState.H, visible);
    }

    /**
     * Moves at most the bytes remaining: with 10 left and n = 25 it advances 10 and returns 10.
     * min never exceeds remaining(), so the int cast cannot overflow.
     */
    @Override
    public long skip(final long n) {
        final ByteBuffer byteBuffer = (ByteBuffer)this.target;
        final int min = (int)Math.min(byteBuffer.remaining(), n);
        ((Buffer)byteBuffer).position(byteBuffer.position() + min);
        return min;
    }

    /**
     * Sets the handle state to Cursor when the adjusted range is collapsed and to Selection
     * otherwise.
     */
    public void updateSelectionHandle(final InputValue value, final long position, final boolean startHandle, final SelectionAdjuster adjuster) {
        final androidx.compose.foundation.text.selection.h_2 manager = (androidx.compose.foundation.text.selection.h_2)this.target;
        manager.q(RangeUtil.isCollapsed(androidx.compose.foundation.text.selection.h_2.c(manager, value, position, startHandle, false, adjuster, false)) ? HandleState.Cursor : HandleState.Selection);
    }

    /**
     * Copies up to n bytes to the start of array and returns the count. It returns -1 once the
     * buffer is empty, and also when n is 0.
     */
    @Override
    public int readBytes(final int n, final byte[] array) {
        final ByteBuffer byteBuffer = (ByteBuffer)this.target;
        final int min = Math.min(n, byteBuffer.remaining());
        if (min == 0) {
            return -1;
        }
        byteBuffer.get(array, 0, min);
        return min;
    }

    @Override
    public ResourceLoader createWriter(final ResourceRequest resourceRequest) {
        // Every request gets a new ResourceBinder around this object; the request is not
        // inspected.
        return new ResourceBinder(this);
    }

    @Override
    public com.bumptech.glide.load.data.e_2 createFetcher(final Uri uri) {
        // Target must be a ContentResolver for this factory.
        return new com.bumptech.glide.load.data.a_2((ContentResolver)this.target, uri, 1);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Rejects every key, and getCachedResponse below never supplies a value either.
     */
    @Override
    public boolean allowsRequest(final CacheKey cacheKey) {
        return false;
    }

    /**
     * Type 5 passes the exception to the activity and then finishes it.
     */
    @Override
    public void onError(final Exception exception) {
        switch (this.type) {
            case 5:
                final UCropActivity activity = (UCropActivity)this.target;
                activity.u(exception);
                activity.finish();
                return;
            default:
                final int ignored = UCropFragment.v0;
                new Intent().putExtra("com.yalantis.ucrop.Error", exception);
                throw null;
        }
    }

    /**
     * Writes the target's TelemetryData into a Parcel obtained from the service and passes the
     * parcel back to it. It then completes source with a null result.
     */
    @Override
    public void accept(final Object o, final Object o2) {
        final com.google.android.gms.common.internal.f_2 client = (TelemetryClient)o;
        final TaskCompletionSource source = (TaskCompletionSource)o2;
        final zaa service = (TelemetryService)client.getService();
        final TelemetryData telemetryData = (TelemetryData)this.target;
        final Parcel parcel = service.zaa();
        zac.zac(parcel, telemetryData);
        service.zad(1, parcel);
        source.setResult(null);
    }

    @Override
    public void onViewClick(final View view) {
        ((LiveMapFragment)this.target).getViewModel().dispatch(LiveMapAction.INSTANCE);
    }

    /**
     * Passes any dialog stored by onViewVisible to g0 and clears the field, so a repeat call skips
     * straight to the clearing step.
     */
    @Override
    public void onCountdownAttached(final CountdownTouchLayout layout) {
        final LiveMapFragment liveMapFragment = (LiveMapFragment)this.target;
        final DialogFragment countdownDialogFragment = liveMapFragment.countdownDialogFragment;
        if (countdownDialogFragment != null) {
            countdownDialogFragment.g0(false, false);
        }
        liveMapFragment.countdownDialogFragment = null;
    }

    /**
     * Wraps the delegate's parse result in Optional, so a null result becomes Optional.empty()
     * rather than null.
     */
    @Override
    public Object parseBody(final Object o) {
        final ResponseBody body = (ResponseBody)o;
        return Optional.ofNullable(((ResponseParser) target).parseBody(body));
    }

    /**
     * The default branch stops listening below a sync path and returns null in every case. For a
     * non-empty path whose node has a complete entry, only that entry is released and
     * unsubscribed. Otherwise every entry of the node is handled in turn, which is always the case
     * at the root.
     */
    @Override
    public Object apply(final SyncPath path, final Object value, final Object accumulated) {
        switch (this.type) {
            default:
                final ListenPoint listenPoint = (ListenPoint)value;
                final Void accumulator = (Void)accumulated;
                final SyncCoordinator coordinator = (SyncCoordinator) this.target;
                final ListenerRegistry registry = (ListenerRegistry) coordinator.listenProvider;
                if (!path.isEmpty() && listenPoint.hasCompleteEntry()) {
                    final QueryKey key = listenPoint.getCompleteEntry().key;
                    // The normalised key is computed before releaseKey runs, and the unsubscribe
                    // uses that normalised form.
                    final QueryKey normalized = SyncCoordinator.normalizeKey(key);
                    coordinator.releaseKey(key);
                    registry.stopListening(normalized);
                    return null;
                }
                for (final QueryEntry entry : ((ArrayList<QueryEntry>) listenPoint.getEntries())) {
                    final QueryKey key = entry.key;
                    final QueryKey normalized = SyncCoordinator.normalizeKey(key);
                    coordinator.releaseKey(key);
                    registry.stopListening(normalized);
                }
                return null;
            // Type 15 resolves path under the target base path and returns whatever the
            // accumulated visitor yields for that child and node.
            case 15:
                final DataNode node = (DataNode)value;
                return ((PathVisitor) accumulated).visit(((SyncPath)this.target).child(path), node);
        }
    }

    /**
     * The new token is stored in c.r before any check, and nothing is sent while c.b() is false. A
     * non-null token takes the j(false) path, and a null one sends "unappcheck" with an empty map.
     */
    @Override
    public void onAppCheckTokenChanged(final String s) {
        final AuthSession authSession = (AuthSession)this.target;
        authSession.logger.u("App check token changed, triggering app check token refresh", null);
        final com.google.firebase.database.connection.f_2 c = authSession.connection;
        c.x.u("App check token refreshed.", null);
        c.r = s;
        if (c.b()) {
            if (s != null) {
                c.j(false);
            }
            else {
                // Both checks restate the branch conditions: c.b() has just been true, and s,
                // already stored in c.r, is null.
                CountryMap.check(c.b(), "Must be connected to send unauth.");
                CountryMap.check(c.r == null, "App check token must not be set.");
                c.n("unappcheck", false, Collections.EMPTY_MAP, null);
            }
        }
    }

    /**
     * Java evaluates the left read first, so it becomes the high byte: 0x12 then 0x34 give 0x1234.
     * Each part is 0 to 255, so the result stays within 0 to 65535.
     */
    @Override
    public int readUnsignedShort() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        return this.readShort() << 8 | this.readShort();
    }

    /**
     * Masking with 0xFF returns the byte unsigned, so a stored -1 reads as 255. An empty buffer
     * throws the end-of-file exception instead of returning -1.
     */
    @Override
    public short readShort() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        final ByteBuffer byteBuffer = (ByteBuffer)this.target;
        if (byteBuffer.remaining() >= 1) {
            return (short)(byteBuffer.get() & 0xFF);
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    /**
     * Only type 5 updates the text. The angle gets one decimal in the default locale, e.g. 12.345
     * shows as "12.3°", or "12,3°" where a comma is the decimal mark.
     */
    @Override
    public void setAngleText(final float n) {
        switch (this.type) {
            case 5:
                final TextView angleText = ((UCropActivity)this.target).n0;
                if (angleText != null) {
                    angleText.setText(String.format(Locale.getDefault(), "%.1f°", n));
                }
                return;
            default:
                return;
        }
    }

    /**
     * Type 5 fades the activity's view to full opacity over 300 ms on an accelerating curve, then
     * updates its state.
     */
    @Override
    public void animateViews() {
        switch (this.type) {
            default:
                ((UCropFragment)this.target).s0.animate().alpha(1.0f).setDuration(300L).setInterpolator(new AccelerateInterpolator());
                throw null;
            case 5:
                ((UCropActivity)this.target).d0.animate().alpha(1.0f).setDuration(300L).setInterpolator(new AccelerateInterpolator());
                ((UCropActivity)this.target).p0.setClickable(false);
                ((UCropActivity)this.target).c0 = false;
                ((UCropActivity)this.target).r().b();
                return;
        }
    }

    @Override
    public void onTick(final long n) {
    }

    /**
     * Any non-negative time yields the whole target list; a negative time yields an empty list.
     */
    @Override
    public List getItems(final long n) {
        if (n >= 0L) {
            return (List)this.target;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Only index 0 is accepted, and it maps to time 0.
     */
    @Override
    public long checkIndex(final int n) {
        Checks.checkArgument(n == 0);
        return 0L;
    }

    /**
     * getAndAdd makes each increment atomic, so concurrent calls on the type-27 counter are all
     * counted.
     */
    @Override
    public void increment() {
        ((AtomicLong) target).getAndAdd(1L);
    }

    @Override
    public long getDefaultValue() {
        return 0L;
    }

    @Override
    public Type getType() {
        return (Type)this.target;
    }

    /**
     * Matches checkIndex: 0 is the only index this ever returns, and only for a negative time.
     */
    @Override
    public int findIndex(final long n) {
        if (n < 0L) {
            return 0;
        }
        return -1;
    }

    @Override
    public void clear() {
    }

    @Override
    public CacheValue getCachedResponse(final CacheKey cacheKey) {
        return null;
    }

    /**
     * Passes every sample straight to the target observer with its arguments unchanged.
     */
    @Override
    public void onSampleReceived(final CacheKey cacheKey, final TransferInfo info, final Map map, final long n) {
        ((TransferObserver)this.target).onTransfer(cacheKey, info, map, n);
    }

    /**
     * Registers a type-8 NetworkCacheHandler over the new continuation as the emitter's
     * cancellation before the continuation is returned.
     */
    @Override
    public Object subscribe(final Emitter emitter) {
        final ContinuationTarget continuationTarget = new ContinuationTarget(emitter);
        emitter.setCancellation(new NetworkCacheHandler(continuationTarget, 8));
        return continuationTarget;
    }

    /**
     * A null or empty app id logs nothing. It only writes a warning, and only when the analytics
     * core exists; otherwise the event is queued as an EventLogTask.
     */
    @Override
    public void logEvent(final String s, final String e, final Bundle bundle) {
        final d_2 measurement = (d_2) this.target;
        if (TextUtils.isEmpty((CharSequence)s)) {
            final AnalyticsCore c = measurement.C;
            if (c != null) {
                final ForegroundTracker f = c.foregroundTracker;
                // The tracker is initialised before its warning log is used.
                AnalyticsCore.ensureInitialized(f);
                f.warningLog.log(e, "AppId not known when logging event");
            }
            return;
        }
        measurement.b().M(new EventLogTask(this, s, e, bundle));
    }

    /**
     * Type 22 prints a fixed settings string followed by the target's own toString; other types
     * fall back to Object.toString.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 22:
                return "LoggerSetup{logLevel=2147483647, macAddressLogSetting=2147483647, uuidLogSetting=2147483647, shouldLogAttributeValues=false, shouldLogScannedPeripherals=true, logger="
                        + (io.sentry.hints.h_2) this.target + "}";
            default:
                return super.toString();
        }
    }

    public void refreshView() {
        ((RefreshHost)this.target).controller.refresh();
    }

    /**
     * Type 0 keeps the cache handler that loadComposition casts its target to.
     */
    public SwitchingCallback(final NetworkCacheHandler networkCacheHandler, final LoadOptions options) {
        this.type = 0;
        this.target = networkCacheHandler;
    }

    /**
     * order() changes the passed buffer itself, so any other holder of src also sees big-endian
     * order afterwards.
     */
    public SwitchingCallback(final ByteBuffer src) {
        this.type = 4;
        this.target = src;
        src.order(ByteOrder.BIG_ENDIAN);
    }
}
