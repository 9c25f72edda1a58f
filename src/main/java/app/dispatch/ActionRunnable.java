/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind fixed at construction
 * and applied to a single target object that each branch casts to the type it needs. The object is
 * handed to whatever accepts a Runnable, such as a view, thread or executor, and run() does the
 * work when that caller runs it. Branches cover view input and focus, fragment callbacks, database
 * connection setup and idling, analytics startup and backgrounding, and transport channel upkeep.
 * If the target's runtime type does not match what the branch for its kind expects, run() fails
 * with a ClassCastException.
 */
package app.dispatch;

import app.config.RequestConfig;

import app.broadcast.BluetoothStateReceiver;
import app.broadcast.CharacteristicData;
import app.contacts2.AnalyticsCore;
import app.contacts2.AnalyticsHost;
import app.contacts2.BackgroundTransition;
import app.contacts2.ComponentRegistry;
import app.contacts2.DeviceInfo;
import app.contacts2.FileStore;
import app.contacts2.Flag;
import app.contacts2.Flags;
import app.contacts2.ForegroundTracker;
import app.contacts2.LifecycleStore;
import app.contacts2.LongPreference;
import app.contacts2.MeasurementSettings;
import app.contacts2.MeasurementStore;
import app.contacts2.PendingRegistration;
import app.contacts2.ReconnectTask;
import app.contacts2.ScheduledTask;
import app.contacts2.ServiceCall;
import app.contacts2.ServiceClient;
import app.contacts2.ServiceConnectionTask;
import app.contacts2.ServiceContext;
import app.contacts2.ServiceHandle;
import app.contacts2.SessionState;
import app.contacts2.TriggerRunnable;
import app.contacts2.UploadQueue;
import app.contacts2.UploadTracker;
import app.contacts2.WorkerScheduler;
import app.dispatch3.NetworkCacheHandler;
import app.dispatch3.SwitchingCallback;
import app.network2.TaskWrapper;
import app.platform.TraceHandle;
import app.platform.Tracing;
import app.appcore.RequestListener;
import app.auth.TokenProviderAdapter;
import app.channel.ChannelTask;
import app.clock.DefaultClock;
import app.common.MultiCallback;
import app.connection.ConnectionContext;
import app.database.AuthSession;
import app.database.DataPath;
import app.database.HostInfo;
import app.database.InfoKeys;
import app.database.ListenProvider;
import app.database.MergeOperation;
import app.database.MergeWrite;
import app.database.OverwriteOperation;
import app.database.SessionConfig;
import app.database.SparseTree;
import app.database.SyncTree;
import app.database.TreeValueProvider;
import app.database.UserWrite;
import app.layout.DeferredUpdater;
import app.logging.LogHelper;
import app.queue.ClientOperationProcessor;
import app.rpc.CallKey;
import app.rpc.CallStatus;
import app.rpc.ContextListener;
import app.scheduling.SessionTimer;
import app.snapshot.ChildKey;
import app.snapshot.DataNode;
import app.snapshot.NodeDefaults;
import app.storage.TransactionRunner;
import app.streams.StreamHandler;
import app.tasks.IndexedListener;
import app.text.FormatUtils;
import app.util.Checks;
import app.util.ClockSource;
import app.util.EventExecutor;
import app.values.EventDetailNavigator;
import firebase.AppBackgroundListener;
import firebase.AuthTokenFetcher;
import home.LayoutContext;

import app.transport.CallDispatcher;
import app.transport.ChannelSlot;
import app.transport.CloseTask;
import app.transport.DrainTask;
import app.transport.HeartbeatTask;
import app.transport.IdleWatchdog;
import app.transport.KeepAliveTask;
import app.transport.PendingRequest;
import app.transport.ReadyTask;
import app.transport.RequestTask;
import app.transport.RetryController;
import app.transport.ShutdownTask;
import app.transport.SlotResetTask;
import app.transport.SlotShutdown;
import app.transport.TransportHandle;

import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.measurement.internal.zzr;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Holds only kind and target, both final, so every run of one instance takes the same branch on
 * the same object; case 1 removes this very instance from the view's queued callbacks.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 28 each have their own case, and any other value
     * falls to the default, which treats target as a DrainTask.
     */
    public final int kind;
    /**
     * The object acted on; each branch casts it, so its runtime type must be the one the chosen
     * kind expects.
     */
    public final Object target;

    // The third argument is accepted but not stored.
    public ActionRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Same as the three-argument form but with target given first; it stores only the kind and
     * target pair.
     */
    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always builds a kind 11 action, which calls N() on the service held by the handle; the
     * boolean is ignored.
     */
    public ActionRunnable(ServiceHandle target, boolean flag) {
        this.kind = 11;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                TextInputLayout layout = (TextInputLayout) target;
                View endIcon = layout.c.x;
                // Clicks the end icon view in code, then jumps its drawables to their current
                // state so the pressed or checked look settles at once instead of animating.
                endIcon.performClick();
                endIcon.jumpDrawablesToCurrentState();
            }

            case 1 -> {
                AndroidComposeView composeView = (AndroidComposeView) target;
                // Removing this Runnable from the view's queue first drops any other pending post
                // of it, so an earlier duplicate post does not replay the same stored event again.
                composeView.removeCallbacks(this);
                MotionEvent motionEvent = composeView.F0;
                // With no stored event there is nothing to replay.
                if (motionEvent == null) return;

                // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE, so this flag is true for mouse
                // pointers.
                boolean isStylus = motionEvent.getToolType(0) == 3;

                int action = motionEvent.getActionMasked();
                // Action codes are MotionEvent constants: 1 ACTION_UP, 2 ACTION_MOVE, 7
                // ACTION_HOVER_MOVE, 9 ACTION_HOVER_ENTER, 10 ACTION_HOVER_EXIT. For a mouse, UP
                // and HOVER_EXIT are not replayed; for other tools only UP is skipped.
                if (isStylus) {
                    if (action != 10 && action != 1) {
                        // Hover enter and hover move are replayed as ACTION_HOVER_MOVE (7), and
                        // every other action as ACTION_MOVE (2). For example, a mouse ACTION_DOWN
                        // (0) becomes 2 and a HOVER_ENTER (9) becomes 7.
                        int mappedAction = (action == 7 || action == 9) ? 7 : 2;
                        AndroidComposeView view = (AndroidComposeView) target;
                        view.G(motionEvent, mappedAction, view.G0, false);
                    }
                } else if (action != 1) {
                    int mappedAction = (action == 7 || action == 9) ? 7 : 2;
                    AndroidComposeView view = (AndroidComposeView) target;
                    view.G(motionEvent, mappedAction, view.G0, false);
                }
            }

            case 2 -> ((DeferredUpdater) target).dispatchUpdate(0);

            case 3 -> {
                LayoutContext layout = (LayoutContext) target;
                // Clearing scheduled before performUpdate means any request raised during the
                // update already sees the flag as false.
                layout.scheduled = false;
                layout.performUpdate();
            }

            case 4 -> {
                com.google.firebase.database.connection.f_2 connection =
                        (com.google.firebase.database.connection.f_2) target;
                connection.D = null;
                connection.getClass();
                long now = System.currentTimeMillis();

                // The idle branch is taken only when e() is true and the current time is more than
                // 60000 ms past E. With E = 1000000, now = 1060001 takes it, while now = 1060000
                // or a false e() falls through to c().
                if (connection.e() && now > connection.E + 60000L) {
                    connection.d("connection_idle");
                } else {
                    connection.c();
                }
            }

            case 5 -> {
                // Builds a new database connection for the session from its host info and config,
                // registers token listeners, resets the session's local trees and status config,
                // replays the writes in the list below in id order, and then sets both info flags
                // to false.
                AuthSession session = (AuthSession) target;
                HostInfo config = session.hostInfo;

                CharacteristicData characteristicData =
                        new CharacteristicData(config.host, config.namespace, config.secure, 2);
                SessionConfig builder = session.config;
                io.sentry.internal.debugmeta.c_2 builderConfig = builder.platform();
                MultiCallback callbacks = (MultiCallback) builder.eventTarget;

                // Two token adapters are built on the same executor, one over the auth token
                // fetcher and one over the app check fetcher; they become the connection's two
                // token providers.
                TokenProviderAdapter authRequest = new TokenProviderAdapter(
                        2,
                        (AuthTokenFetcher) builder.authTokenFetcher,
                        builder.executor()
                );

                TokenProviderAdapter refreshRequest = new TokenProviderAdapter(
                        2,
                        (AuthTokenFetcher) builder.appCheckTokenFetcher,
                        builder.executor()
                );

                EventExecutor logger = builder.executor();
                String connectionUrl = (String) builder.clientId;

                RequestListener requestListener = (RequestListener) builder.app;
                requestListener.ensureActive();

                String firebaseUrl = requestListener.options.applicationId;
                // The SSL cache is kept in an app directory named sslcache, which getDir creates
                // if it is absent; mode 0 is Context.MODE_PRIVATE.
                String sslCachePath = ((Context) builder.platform().b)
                        .getApplicationContext()
                        .getDir("sslcache", 0)
                        .getAbsolutePath();

                // Every setting the connection needs is copied onto a ConnectionContext, which
                // then goes to the connection constructor together with the host data and the
                // session.
                ConnectionContext connectionBuilder = new ConnectionContext(0);
                connectionBuilder.eventTarget = callbacks;
                connectionBuilder.authTokenProvider = authRequest;
                connectionBuilder.appCheckTokenProvider = refreshRequest;
                connectionBuilder.executor = logger;
                connectionBuilder.clientId = connectionUrl;
                connectionBuilder.applicationId = firebaseUrl;
                connectionBuilder.sslCacheDirectory = sslCachePath;

                builderConfig.getClass();
                com.google.firebase.database.connection.f_2 connection =
                        new com.google.firebase.database.connection.f_2(
                                connectionBuilder,
                                characteristicData,
                                session
                        );

                ((RequestListener) builderConfig.c)
                        .addBackgroundListener(new AppBackgroundListener(connection));

                // Stored on the session here; the o() call below reaches the connection through
                // this field, so this assignment must come before it.
                session.connection = connection;

                ((AuthTokenFetcher) builder.authTokenFetcher).addTokenListener(
                        (EventExecutor) ((RequestConfig) builder.runConfig).executor,
                        new NetworkCacheHandler(session, 17)
                );

                ((AuthTokenFetcher) builder.appCheckTokenFetcher).addTokenListener(
                        (EventExecutor) ((RequestConfig) builder.runConfig).executor,
                        new SwitchingCallback(session, 16)
                );

                session.connection.o();

                // pendingWrites backs the server sync tree and writeQueue backs the info sync
                // tree, so the two trees run their transactions through separate runners.
                TransactionRunner pendingWrites = new TransactionRunner();
                NetworkCacheHandler handler = new NetworkCacheHandler(18, false);
                // The info data handler starts with NodeDefaults.empty as its delegate.
                handler.delegate = NodeDefaults.empty;

                session.infoData = handler;
                session.disconnectTree = new SparseTree();
                session.statusConfig = new RequestConfig(null, null, new ClockSource(), 20);

                TransactionRunner writeQueue = new TransactionRunner();
                IndexedListener stale = new IndexedListener(session, 13);
                session.infoSyncTree = new SyncTree(builder, writeQueue, stale);

                ListenProvider listener = new ListenProvider(session);
                session.serverSyncTree = new SyncTree(builder, pendingWrites, listener);

                RequestConfig logger2 = session.logger;
                List<String> connectedWrites = Collections.EMPTY_LIST;

                // Server values are generated once from the session clock, and that one map is
                // passed to the resolve call for every restored write.
                HashMap serverValues =
                        EventDetailNavigator.generateValues(session.clock);

                List<UserWrite> writes = Collections.EMPTY_LIST;

                // Starts below any real id, so the first write always passes the order check;
                // after each write it holds that write's id.
                long lastWriteId = Long.MIN_VALUE;

                for (UserWrite write : writes) {
                    MultiCallback listenerCallback =
                            new MultiCallback(4, session, write, false);

                    long id = write.id;
                    DataPath path = write.path;

                    // Ids must strictly increase: 3 then 7 passes, while 7 then 7, or 7 then 5,
                    // throws IllegalStateException before anything else is done for that write.
                    if (lastWriteId >= id) {
                        throw new IllegalStateException(
                                "Write ids were not in order.");
                    }

                    // Each restored write moves nextWriteId past itself; after ids 3 and 7 it is
                    // 8.
                    session.nextWriteId = id + 1;

                    // Overwrites are sent with action "p" and the full node value, merges with "m"
                    // and a child map. Both are then applied locally through the server sync tree
                    // with the same write id.
                    if (write.isOverwrite()) {
                        if (logger2.isEnabled()) {
                            logger2.debug(
                                    FormatUtils.concat(
                                            "Restoring overwrite with id ",
                                            id
                                    ),
                                    null
                            );
                        }

                        lastWriteId = id;

                        session.connection.f(
                                "p",
                                path.segments(),
                                write.getOverwrite().toValue(true),
                                null,
                                listenerCallback
                        );

                        // The overwrite is resolved against the server tree at the write's path
                        // and the generated server values, and the result is passed to
                        // OverwriteOperation alongside the raw overwrite.
                        DataNode resolved =
                                EventDetailNavigator.resolveNode(
                                        write.getOverwrite(),
                                        new TreeValueProvider(session.serverSyncTree, path),
                                        serverValues
                                );

                        SyncTree n = session.serverSyncTree;
                        DataPath p = write.path;
                        DataNode after = write.getOverwrite();

                        n.getClass();
                        // The condition passed is the constant true, so this check never fails
                        // here.
                        Checks.require(
                                "We shouldn't be persisting non-visible writes.",
                                true
                        );

                        // The local apply runs as one transaction on the server tree's storage
                        // runner, with false, the path, the raw node, the id and the resolved node
                        // passed into the operation.
                        List events =
                                (List) ((TransactionRunner) n.storage).runInTransaction(
                                        new OverwriteOperation(
                                                n,
                                                false,
                                                p,
                                                after,
                                                id,
                                                resolved
                                        )
                                );

                    } else {
                        // Unlike the overwrite branch, lastWriteId is set before logging, so the
                        // message shows the same id as write.id.
                        lastWriteId = id;

                        if (logger2.isEnabled()) {
                            logger2.debug(
                                    FormatUtils.concat(
                                            "Restoring merge with id ",
                                            lastWriteId
                                    ),
                                    null
                            );
                        }

                        session.connection.f(
                                "m",
                                path.segments(),
                                write.getMerge().toMap(),
                                null,
                                listenerCallback
                        );

                        // resolveMerge takes the tree and path directly rather than through a
                        // TreeValueProvider; the raw merge and the resolved one both go into
                        // MergeOperation.
                        MergeWrite compound =
                                EventDetailNavigator.resolveMerge(
                                        write.getMerge(),
                                        session.serverSyncTree,
                                        path,
                                        serverValues
                                );

                        SyncTree n = session.serverSyncTree;
                        DataPath p = write.path;
                        MergeWrite localCompound = write.getMerge();
                        long writeId = write.id;

                        List events =
                                (List) ((TransactionRunner) n.storage).runInTransaction(
                                        new MergeOperation(
                                                n,
                                                p,
                                                localCompound,
                                                writeId,
                                                compound
                                        )
                                );
                    }
                }

                ChildKey existingCache = InfoKeys.firstFlagKey;
                Boolean falseValue = Boolean.FALSE;

                // After any restored writes are applied, both info flag keys are written as false
                // through updateInfo.
                session.updateInfo(existingCache, falseValue);
                session.updateInfo(InfoKeys.secondFlagKey, falseValue);
            }

            case 6 -> {
                DialogFragment dialogFragment = (DialogFragment) target;
                // Forwards the dismiss callback held in s0, passing A0 as its argument.
                dialogFragment.s0.onDismiss(dialogFragment.A0);
            }

            case 7 -> {
                androidx.fragment.app.b_2 transaction = (androidx.fragment.app.b_2) target;
                // l() is called only when b0 is set; getClass() on its result throws
                // NullPointerException if l() returns null.
                if (transaction.b0 != null) {
                    transaction.l().getClass();
                }
            }

            case 8 -> ((androidx.fragment.app.e_2) target).A(true);

            case 9 -> {
                ListFragment listFragment = (ListFragment) target;
                ViewGroup container = listFragment.s0;
                // Calls ViewGroup.focusableViewAvailable on the container, passing the container
                // itself as the newly focusable view.
                container.focusableViewAvailable(container);
            }

            case 10 -> {
                // Blocks on the client operation queue. An interrupt while waiting is logged and
                // the loop goes back to waiting, so interruption does not end this run.
                ClientOperationProcessor clientHandler = (ClientOperationProcessor) target;

                while (true) {
                    try {
                        PriorityBlockingQueue queue =
                                (PriorityBlockingQueue) clientHandler.operations.queue;

                        if (queue.take() != null) {
                            throw new ClassCastException();
                        }

                    } catch (InterruptedException e) {
                        LogHelper.log(
                                6,
                                e,
                                "Error while processing client operation queue"
                        );
                        continue;
                    }
                    throw null;
                }
            }

            case 11 -> {
                ServiceHandle event = (ServiceHandle) target;

                com.google.android.gms.measurement.internal.d_2 measurement =
                        (com.google.android.gms.measurement.internal.d_2)
                                event.service;

                // Calls N() on the measurement object stored in the handle; this is the action
                // that the ServiceHandle constructor sets up.
                measurement.N();
            }

            case 12 -> {
                ServiceConnectionTask task = (ServiceConnectionTask) target;
                ServiceClient scheduler = task.client;

                Context context =
                        ((AnalyticsCore) scheduler.host).context;

                // Builds the measurement service component name in the host's context and reports
                // it to the client as lost.
                ComponentName service =
                        new ComponentName(
                                context,
                                "com.google.android.gms.measurement.AppMeasurementService"
                        );

                scheduler.onServiceLost(service);
            }

            case 13 -> {
                TaskWrapper task = (TaskWrapper) target;
                ServiceConnectionTask jobDispatcher = (ServiceConnectionTask) task.task;
                ServiceClient scheduler = jobDispatcher.client;

                WorkerScheduler executor =
                        ((AnalyticsCore) scheduler.host).scheduler;

                // The worker scheduler must pass checkRegistered before the reconnect task is
                // posted to it, so reconnection runs through that worker rather than on the
                // current thread.
                AnalyticsCore.checkRegistered(executor);
                executor.post(new ReconnectTask(scheduler, 0));
            }

            case 14 -> {
                // Handles the app moving to the background: logs it, sets the session background
                // flag, updates the session timer, asks the service client for a periodic request,
                // and schedules a batch upload when the sgtm flag is on. ensureWorkerThread is
                // checked twice, once before the tracker is read and again just before
                // inBackground is set.
                BackgroundTransition task = (BackgroundTransition) target;

                AnalyticsHost manager =
                        (AnalyticsHost) task.monitor.owner;

                manager.ensureWorkerThread();

                AnalyticsCore analytics =
                        (AnalyticsCore) manager.host;

                ForegroundTracker foregroundTracker =
                        analytics.tracker;

                Context context =
                        analytics.context;

                AnalyticsCore.checkRegistered(foregroundTracker);
                foregroundTracker.debug.log(
                        "Application going to the background"
                );

                SessionState sessionState =
                        analytics.sessionState;

                AnalyticsCore.checkInitialized(sessionState);
                sessionState.backgroundFlag.set(true);

                manager.ensureWorkerThread();
                manager.inBackground = true;

                MeasurementSettings settings =
                        analytics.settings;

                // The session timer records the elapsed-realtime value and its pending task is
                // cancelled only when measurement is not disabled.
                if (!settings.isDisabled()) {
                    long timestamp = task.elapsedRealtime;

                    SessionTimer scheduler =
                            manager.sessionTimer;

                    scheduler.record(timestamp, false, false);

                    ScheduledTask job =
                            (ScheduledTask) scheduler.pendingTask;

                    job.cancel();
                }

                // The wall-clock timestamp is only logged here; the elapsed-realtime value above
                // is the one that went to the timer.
                long appStoppedTime = task.timestamp;

                AnalyticsCore.checkRegistered(foregroundTracker);
                foregroundTracker.verbose.logValue(
                        appStoppedTime,
                        "Application backgrounded at: timestamp_millis"
                );

                com.google.android.gms.measurement.internal.b_2 measurementService =
                        analytics.triggerService;

                AnalyticsCore.checkActive(measurementService);
                measurementService.D();

                AnalyticsCore analytics2 =
                        (AnalyticsCore) measurementService.b;

                measurementService.E();

                ServiceClient serviceConnection =
                        analytics2.serviceClient();

                serviceConnection.ensureWorkerThread();
                serviceConnection.ensureInitialized();

                // A connected service older than this version skips the request below.
                boolean schedulePeriodic = true;

                // Without a connected service the periodic request is always made; the version
                // check applies only while connected.
                if (serviceConnection.isConnected()) {
                    DeviceInfo appMetadata =
                            ((AnalyticsCore) serviceConnection.host).deviceInfo;

                    AnalyticsCore.checkInitialized(appMetadata);

                    if (appMetadata.serviceVersion() < 242600) {
                        schedulePeriodic = false;
                    }
                }

                if (schedulePeriodic) {
                    ServiceClient periodicService =
                            analytics2.serviceClient();

                    periodicService.ensureWorkerThread();
                    periodicService.ensureInitialized();

                    // The request built with true is wrapped in a ServiceCall and queued on the
                    // same service client.
                    zzr result =
                            periodicService.buildRequest(true);

                    periodicService.enqueue(
                            new ServiceCall(periodicService, result, 2)
                    );
                }

                if (settings.isEnabled(
                        null,
                        Flags.sgtmUpload
                )) {
                    DeviceInfo appMetadata =
                            analytics.deviceInfo;

                    AnalyticsCore.checkInitialized(appMetadata);

                    long delay;

                    // When the device info matches the configured endpoint for this package, the
                    // minimum latency is fixed at 1000 ms; otherwise it is read from the
                    // uploadLatency setting for the package.
                    if (appMetadata.matchesEndpoint(
                            context.getPackageName(),
                            settings.endpoint
                    )) {
                        delay = 1000L;
                    } else {
                        delay = settings.getLong(
                                context.getPackageName(),
                                Flags.uploadLatency
                        );
                    }

                    AnalyticsCore.checkRegistered(foregroundTracker);
                    foregroundTracker.info.logValue(
                            delay,
                            "[sgtm] Scheduling batch upload with minimum latency in millis"
                    );

                    // checkNotNull guards the scheduleUpload call, so an absent uploader fails
                    // here and not inside the call.
                    AnalyticsCore.checkNotNull(analytics.uploader);
                    analytics.uploader.scheduleUpload(delay);
                }
            }

            case 15 -> {
                // Completes upload controller startup: creates and initializes each store, assigns
                // it to its field, sets the initialized flag, then cleans the measurement store,
                // prunes old trigger uris, and seeds a first upload time.
                com.google.android.gms.measurement.internal.d_2 measurement =
                        (com.google.android.gms.measurement.internal.d_2)
                                target;

                measurement.b().D();

                measurement.B =
                        new UploadTracker(measurement);

                MeasurementStore additionalManager =
                        new MeasurementStore(measurement);

                // Each store is initialized before it is assigned to its field, so an exception
                // from initialize() leaves that field at its previous value.
                additionalManager.initialize();
                measurement.c = additionalManager;

                ServiceContext service =
                        measurement.a;

                MeasurementSettings settings =
                        measurement.d0();

                com.google.android.gms.common.internal.D_2.h(service);
                settings.source = service;

                LifecycleStore manager =
                        new LifecycleStore(measurement);

                manager.initialize();
                measurement.z = manager;

                UploadQueue dataManager =
                        new UploadQueue(measurement);

                dataManager.initialize();
                measurement.f = dataManager;

                ComponentRegistry contentManager =
                        new ComponentRegistry(
                                measurement,
                                1
                        );

                contentManager.initialize();
                measurement.y = contentManager;

                FileStore fileManager =
                        new FileStore(measurement);

                fileManager.initialize();
                measurement.e = fileManager;

                measurement.d =
                        new ServiceHandle(measurement);

                // A mismatch between the two compared values is logged, but startup continues and
                // the initialized flag is still set.
                if (measurement.I_3 != measurement.J) {
                    measurement.a()
                            .x.c(
                                    "Not all upload components initialized",
                                    measurement.I_3,
                                    measurement.J
                            );
                }

                measurement.D.set(true);

                measurement.a()
                        .F.a(
                                "UploadController is now fully initialized"
                        );

                measurement.b().D();

                MeasurementStore metrics =
                        measurement.c;

                com.google.android.gms.measurement.internal.d_2.T(metrics);
                // cleanup() runs on the measurement store right after the initialized flag is set,
                // before the trigger uri pruning.
                metrics.cleanup();

                MeasurementStore networkLogs =
                        measurement.c;

                com.google.android.gms.measurement.internal.d_2.T(networkLogs);

                networkLogs.ensureWorkerThread();
                networkLogs.ensureInitialized();

                if (networkLogs.isAvailable()) {
                    Flag retentionTime =
                            Flags.triggerUriRetention;

                    long maxTimeBetweenChecks =
                            ((Long) retentionTime.get(null));

                    // A retention of 0 turns pruning off. Otherwise rows are deleted when the
                    // absolute gap between now and timestamp_millis exceeds the retention, so
                    // future-dated rows are removed too: with retention 1000 and now 5000, rows at
                    // 3500 and 6500 go and a row at 4500 stays.
                    if (maxTimeBetweenChecks != 0L) {
                        SQLiteDatabase database =
                                networkLogs.getDatabase();

                        AnalyticsCore analyticsCore =
                                (AnalyticsCore) networkLogs.host;

                        analyticsCore.clock.getClass();

                        int deletedRecords =
                                database.delete(
                                        "trigger_uris",
                                        "abs(timestamp_millis - ?) > cast(? as integer)",
                                        new String[]{
                                                String.valueOf(
                                                        System.currentTimeMillis()
                                                ),
                                                String.valueOf(
                                                        retentionTime.get(null)
                                                )
                                        }
                                );

                        // Only a nonzero deletion count is logged.
                        if (deletedRecords > 0) {
                            AnalyticsCore.checkRegistered(
                                    analyticsCore.tracker
                            );

                            analyticsCore.tracker.info.logValue(
                                    deletedRecords,
                                    "Deleted stale trigger uris. rowsDeleted"
                            );
                        }
                    }
                }

                LifecycleStore lifecycleManager =
                        measurement.z;

                // A zero lastUpload is replaced with the current wall-clock time; a nonzero value
                // is kept.
                if (lifecycleManager.lastUpload.get() == 0L) {
                    LongPreference lastTimestampManager =
                            measurement.z.lastUpload;

                    ((DefaultClock) measurement.e()).getClass();

                    lastTimestampManager.set(
                            System.currentTimeMillis()
                    );
                }

                measurement.N();
            }

            case 16 -> {
                BluetoothStateReceiver bluetoothStateReceiver =
                        (BluetoothStateReceiver) target;

                AnalyticsCore analytics =
                        (AnalyticsCore) bluetoothStateReceiver.owner;

                AnalyticsCore.checkNotNull(analytics.uploader);
                // Schedules an upload using the delay read from the uploadDelay flag, after the
                // same non-null check on the uploader.
                analytics.uploader.scheduleUpload((Long) Flags.uploadDelay.get(null));
            }

            case 17 -> {
                AnalyticsCore analytics =
                        (AnalyticsCore) target;

                DeviceInfo appMetadata =
                        analytics.deviceInfo;

                com.google.android.gms.measurement.internal.b_2 serviceConnection =
                        analytics.triggerService;

                AnalyticsCore.checkInitialized(appMetadata);
                appMetadata.ensureWorkerThread();

                // Only an eligibility value of exactly 1 registers a trigger; any other value logs
                // a warning and does nothing more.
                long loadTime =
                        appMetadata.eligibility();

                if (loadTime == 1L) {
                    AnalyticsCore.checkActive(serviceConnection);
                    serviceConnection.D();

                    PendingRegistration dynamicLink =
                            serviceConnection.D;

                    // Any pending registration is cancelled before a new one starts, and the
                    // registration runs on a freshly created thread rather than on the caller's.
                    if (dynamicLink != null) {
                        dynamicLink.cancel();
                    }

                    AnalyticsCore.checkActive(serviceConnection);

                    TriggerRunnable registerTrigger =
                            new TriggerRunnable(serviceConnection, 3);

                    new Thread(registerTrigger).start();

                } else {
                    ForegroundTracker foregroundTracker =
                            analytics.tracker;

                    AnalyticsCore.checkRegistered(foregroundTracker);
                    foregroundTracker.warning.log(
                            "registerTrigger called but app not eligible"
                    );
                }
            }

            case 18 -> {
                HeartbeatTask callback = (HeartbeatTask) target;

                try {
                    // Tracing.begin runs first. A failure in the inner block is rethrown after the
                    // tracing handle is touched, with any second failure attached as suppressed.
                    // The outer catch then sends every Throwable, including one from
                    // Tracing.begin, to the handler's onFailure instead of letting it escape
                    // run().
                    Tracing.begin();
                    TraceHandle reporter;
                    try {
                        reporter = Tracing.impl;
                        reporter.getClass();

                        io.grpc.internal.h_2 stream = callback.stream;

                        // A closed stream is left untouched; otherwise D is incremented by one
                        // before b() is called.
                        if (!stream.isClosed()) {
                            long heartbeatCount = stream.D + 1L;
                            stream.D = heartbeatCount;
                            stream.b();
                        }

                    } catch (Throwable throwable) {

                        try {
                            Tracing.impl.getClass();
                        } catch (Throwable ignoredException) {
                            throwable.addSuppressed(ignoredException);
                        }

                        throw throwable;
                    }
                    reporter.getClass();

                } catch (Throwable error) {
                    ((StreamHandler) callback).onFailure(error);
                }
            }

            case 19 -> ((CloseTask) target).listener.onClosed();

            case 20 -> ((ReadyTask) target).listener.onReady();

            case 21 -> {
                SlotResetTask transport =
                        (SlotResetTask) target;

                ChannelSlot internalSubchannel =
                        (ChannelSlot) transport.slot;

                // The pending transport is read before both slot fields are cleared, because the
                // shutdown below must still reach it after the slot no longer refers to it.
                TransportHandle tempLock =
                        internalSubchannel.pendingTransport;

                internalSubchannel.activeTransport = null;
                internalSubchannel.pendingTransport = null;

                // The shutdown uses the transportClosed status, with a description naming the
                // address change.
                CallStatus status =
                        CallStatus.transportClosed.withDescription(
                                "InternalSubchannel closed transport due to address change"
                        );

                tempLock.shutdown(status);
            }

            case 22 -> ((io.grpc.internal.g_2) ((ChannelTask) target).channel).B();

            case 23 -> {
                IdleWatchdog watchdog = (IdleWatchdog) target;

                io.grpc.internal.g_2 connection =
                        watchdog.channel;

                connection.p.g();

                if (connection.z) {
                    connection.y.o();
                }
            }

            case 24 -> {
                ShutdownTask internalWatchdog = (ShutdownTask) target;

                ChannelSlot activeSubchannel =
                        internalWatchdog.slot;

                CallStatus channelShutdownStatus = io.grpc.internal.g_2.k0;

                // The shutdown is handed to the slot's own executor instead of running on the
                // current thread, and it carries the channel's shutdown status.
                activeSubchannel.executor.execute(
                        new SlotShutdown(
                                activeSubchannel,
                                channelShutdownStatus,
                                0
                        )
                );
            }

            case 25 -> {
                RetryController watcher =
                        (RetryController) target;

                // pendingRetry is cleared before the backoff check, so it is null whether or not a
                // retry follows.
                watcher.pendingRetry = null;

                if (watcher.backoff.shouldRetry()) {
                    watcher.retry();
                }
            }

            case 26 -> {
                KeepAliveTask keepAliveManager =
                        (KeepAliveTask) target;

                ContextListener ping =
                        (ContextListener) keepAliveManager.context;

                ping.fire();
            }

            case 27 -> {
                CallDispatcher listener =
                        (CallDispatcher) target;

                // onReady is skipped once the dispatcher is closed.
                if (!listener.closed) {
                    listener.callListener.onReady();
                }
            }

            case 28 -> {
                RequestTask requestRunnable =
                        (RequestTask) target;

                CallDispatcher client =
                        (CallDispatcher) requestRunnable.owner.dispatcher;

                PendingRequest fetchRequest =
                        requestRunnable.request;

                CallKey fieldMask =
                        CallDispatcher.callKey;

                client.submit(fetchRequest);
            }

            // Any kind outside 0 to 28, negative values included, lands here and requires a
            // DrainTask target.
            default -> ((DrainTask) target).drain();
        }
    }
}
