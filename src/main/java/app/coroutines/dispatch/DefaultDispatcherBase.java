/*
 * Routes normal and yielded work into the TaskScheduler held in pool, which a subclass must assign
 * before the first dispatch.
 */
package app.coroutines.dispatch;

import context.CallerContext;

import coroutines.ExecutorCoroutineDispatcher;

public abstract class DefaultDispatcherBase extends ExecutorCoroutineDispatcher {
    public TaskScheduler pool;

    @Override // coroutines.CoroutineDispatcher
    public final void dispatch(CallerContext callerContext, Runnable runnable) {
        TaskScheduler.dispatchTask(this.pool, runnable, 6);
    }

    @Override // coroutines.CoroutineDispatcher
    public final void dispatchYield(CallerContext callerContext, Runnable runnable) {
        // Same pool and runnable as dispatch; only the trailing argument differs, 2 here against 6
        // above.
        TaskScheduler.dispatchTask(this.pool, runnable, 2);
    }
}
