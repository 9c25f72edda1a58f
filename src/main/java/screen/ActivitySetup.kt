package screen

import android.app.Activity
import android.util.Log
import com.pelreno.Styler

/**
 * Logs an uncaught crash, then hands it to the handler that was installed before (the platform's,
 * which ends the process). Installed once per process.
 */
fun Activity.setCrashHandler() {
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    if (previous is CrashLogger) return
    Thread.setDefaultUncaughtExceptionHandler(CrashLogger(previous))
}

/** Makes [styler] the one that styled views of this activity read. */
fun Activity.applyAppSettings(styler: Styler) {
    Styler.instance = styler
}

private class CrashLogger(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("MainActivity", "Uncaught exception in ${thread.name}", throwable)
        previous?.uncaughtException(thread, throwable)
    }
}
