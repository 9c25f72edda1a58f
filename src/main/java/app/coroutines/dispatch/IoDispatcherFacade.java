/*
 * Exposes IO dispatching both as a coroutine dispatcher and as a plain
 * java.util.concurrent.Executor. Every dispatch and yield is forwarded to one parallelism-limited
 * view of IoDispatcher, created at class load. execute goes through dispatch with the empty
 * coroutine context. Further limitedParallelism requests bypass that view and go to IoDispatcher
 * itself. close is refused with IllegalStateException.
 */
package app.coroutines.dispatch;

import context.CallerContext;

import coroutines.CoroutineDispatcher;
import coroutines.ExecutorCoroutineDispatcher;

import internal.Limits;
import internal.SystemProps;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;

public final class IoDispatcherFacade extends ExecutorCoroutineDispatcher implements Executor {
    public static final IoDispatcherFacade instance = new IoDispatcherFacade();
    public static final CoroutineDispatcher dispatcher;

    static {
        IoDispatcher ioDispatcher = IoDispatcher.instance;
        // The limit is the larger of 64 and the processor count, passed to Limits.systemProp along
        // with the property key. With 16 processors it is 64; with 128 it is 128. If the result
        // reaches SchedulerConfig.maxPoolSize, IoDispatcher returns itself rather than a limited
        // view.
        int processors = SystemProps.availableProcessors;
        // at least 64 threads, more when there are more processors
        dispatcher = ioDispatcher.limitedParallelism(Limits.systemProp(64 >= processors ? 64 : processors, 12, "kotlinx.coroutines.io.parallelism"));
    }

    @Override // coroutines.ExecutorCoroutineDispatcher
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        dispatch(EmptyCoroutineContext.INSTANCE, runnable);
    }

    @Override // coroutines.CoroutineDispatcher
    public final void dispatch(CallerContext callerContext, Runnable runnable) {
        dispatcher.dispatch(callerContext, runnable);
    }

    @Override // coroutines.CoroutineDispatcher
    public final void dispatchYield(CallerContext callerContext, Runnable runnable) {
        dispatcher.dispatchYield(callerContext, runnable);
    }

    @Override // coroutines.CoroutineDispatcher
    public final CoroutineDispatcher limitedParallelism(int i) {
        // Asks IoDispatcher.instance rather than the limited dispatcher, so a requested limit is
        // not bounded by the one chosen in the static block.
        return IoDispatcher.instance.limitedParallelism(i);
    }

    @Override // coroutines.CoroutineDispatcher
    public final String toString() {
        return "Dispatchers.IO";
    }
}
