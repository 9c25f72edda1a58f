/*
 * Wraps a Runnable as a scheduler task that also carries the timestamp and blocking flag held by
 * ContinuationCallback. Running the task runs the wrapped block directly.
 */
package app.coroutines.dispatch;

import coroutines.CoroutineLauncher;

import util.FormatUtils;

public final class DispatchTask extends ContinuationCallback {
    public final Runnable block;

    public DispatchTask(Runnable runnable, long timestamp, boolean blocking) {
        super(timestamp, blocking);
        this.block = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.block.run();
    }

    @Override // java.lang.Object
    public final String toString() {
        // Builds text from the block's simple class name, '@' and its hex address, then the
        // timestamp. The "Blocking" or "Non-blocking" label and ']' are handed to
        // FormatUtils.finish.
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.block;
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(CoroutineLauncher.hexAddress(runnable));
        sb.append(", ");
        sb.append(this.timestamp);
        sb.append(", ");
        return FormatUtils.finish(sb, this.blocking ? "Blocking" : "Non-blocking", ']');
    }
}
