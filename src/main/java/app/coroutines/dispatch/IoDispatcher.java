/*
 * Sends IO work into the same TaskScheduler pool that DefaultDispatcher owns instead of a pool of
 * its own. Both paths pass true as the first flag and differ only in the last one: false for
 * dispatch, true for dispatchYield.
 */
package app.coroutines.dispatch;

import context.CallerContext;

import coroutines.CoroutineDispatcher;

import internal.Limits;

public final class IoDispatcher extends CoroutineDispatcher {
    public static final IoDispatcher instance = new IoDispatcher();

    @Override // coroutines.CoroutineDispatcher
    public final void dispatch(CallerContext callerContext, Runnable runnable) {
        DefaultDispatcher.instance.pool.dispatch(runnable, true, false);
    }

    @Override // coroutines.CoroutineDispatcher
    public final void dispatchYield(CallerContext callerContext, Runnable runnable) {
        DefaultDispatcher.instance.pool.dispatch(runnable, true, true);
    }

    @Override // coroutines.CoroutineDispatcher
    public final CoroutineDispatcher limitedParallelism(int i) {
        Limits.checkParallelism(i);
        // The cutoff here is SchedulerConfig.maxPoolSize, not the core size DefaultDispatcher
        // uses, so IO accepts larger limits before a limited view is made.
        if (i >= SchedulerConfig.maxPoolSize) {
            return this;
        }
        return super.limitedParallelism(i);
    }

    @Override // coroutines.CoroutineDispatcher
    public final String toString() {
        return "Dispatchers.IO";
    }
}
