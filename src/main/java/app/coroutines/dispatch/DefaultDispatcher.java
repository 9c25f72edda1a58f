/*
 * Provides the one shared default dispatcher, whose TaskScheduler is built once at class load from
 * SchedulerConfig values. Dispatching is inherited from DefaultDispatcherBase. This class adds its
 * display name, refuses to close, and shortcuts parallelism limits.
 */
package app.coroutines.dispatch;

import coroutines.CoroutineDispatcher;

import internal.Limits;

public final class DefaultDispatcher extends DefaultDispatcherBase {
    public static final DefaultDispatcher instance;

    static {
        int corePoolSize = SchedulerConfig.corePoolSize;
        int maxPoolSize = SchedulerConfig.maxPoolSize;
        long idleTimeout = SchedulerConfig.idleTimeout;
        String schedulerName = SchedulerConfig.schedulerName;
        DefaultDispatcher defaultDispatcher = new DefaultDispatcher();
        // The pool must be assigned before instance is published, because IoDispatcher reaches
        // this same pool through DefaultDispatcher.instance.pool.
        defaultDispatcher.pool = new TaskScheduler(corePoolSize, maxPoolSize, idleTimeout, schedulerName);
        instance = defaultDispatcher;
    }

    @Override // coroutines.CoroutineDispatcher
    public final String toString() {
        return "Dispatchers.Default";
    }

    @Override // coroutines.ExecutorCoroutineDispatcher
    public final void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override // coroutines.CoroutineDispatcher
    public final CoroutineDispatcher limitedParallelism(int i) {
        Limits.checkParallelism(i);
        // Any limit at or above the core pool size returns this dispatcher itself. For example,
        // with a core size of 8, limitedParallelism(8) or (20) returns this, while 4 goes to the
        // base implementation.
        if (i >= SchedulerConfig.corePoolSize) {
            return this;
        }
        return super.limitedParallelism(i);
    }
}
