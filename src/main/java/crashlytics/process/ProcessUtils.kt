/*
 * Finds the record for the current process and gates log output by level under the
 * FirebaseCrashlytics tag. getCurrentProcess searches getAppProcesses, which lists running
 * processes that share the app's uid, for the caller's pid. If no process matches, it builds a
 * fallback record from the name the OS reports.
 */
package crashlytics.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import crashlytics.model.ProcessDetails
import crashlytics.model.ProcessDetailsBuilder
import crashlytics.model.ProcessDetailsImpl
import io.sentry.android.core.SentryLogcatAdapter

class ProcessUtils() {
  /**
   * INFO and higher levels always pass. Lower levels pass only when logging is enabled for this
   * tag at that level.
   */
  fun isLoggable(level: Int): Boolean {
    return level >= Log.INFO || Log.isLoggable("FirebaseCrashlytics", level)
  }

  fun logDebug(message: String?) {
    if (isLoggable(Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", message, null)
    }
  }

  fun getCurrentProcess(context: Context): ProcessDetails {
    val myPid: Int = Process.myPid()
    val matchingProcess: ProcessDetails? =
      getAppProcesses(context).firstOrNull { (it as ProcessDetailsImpl).pid == myPid }

    return matchingProcess
      ?: run {
        val processName: String =
          when {
            // API 34 and later use Process.myProcessName, API 28 to 33 use
            // Application.getProcessName, and older versions get an empty name.
            Build.VERSION.SDK_INT > 33 -> {
              Process.myProcessName()
            }
            Build.VERSION.SDK_INT >= 28 -> {
              Application.getProcessName() ?: ""
            }
            else -> {
              ""
            }
          }

        ProcessDetailsBuilder().apply {
          setProcessName(processName = processName)
          setPid(pid = myPid)
          // The fallback record always reports importance 0 and never marks itself as the default
          // process.
          setImportance(importance = 0)
          setIsDefaultProcess(false)
        }
          .build()
      }
  }

  fun logVerbose(message: String?) {
    if (isLoggable(Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", message, null)
    }
  }

  fun logError(message: String?, e: Exception?) {
    // The message is sent at warning level through Sentry's logcat adapter and is gated at WARN.
    if (isLoggable(Log.WARN)) {
      SentryLogcatAdapter.w("FirebaseCrashlytics", message, e)
    }
  }

  companion object {
    @JvmField
    val instance = ProcessUtils()
    @JvmField
    val alternateInstance = ProcessUtils()

    @JvmStatic
    fun getAppProcesses(context: Context): ArrayList<ProcessDetails> {
      val myUid: Int = context.applicationInfo.uid
      val defaultProcessName: String? = context.applicationInfo.processName

      val ams: ActivityManager? =
        context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
      // If there is no ActivityManager or the process list is null, the result is an empty list.
      val processes: List<ActivityManager.RunningAppProcessInfo> =
        if (ams != null) {
          ams.runningAppProcesses ?: emptyList()
        } else {
          emptyList()
        }

      val processList: List<ActivityManager.RunningAppProcessInfo> = processes
      // Only entries with the app's own uid are kept.
      val filteredList: List<ActivityManager.RunningAppProcessInfo> =
        processList.filter { processInfo: ActivityManager.RunningAppProcessInfo -> processInfo.uid == myUid }

      // If any kept process has a null name, a NullPointerException is thrown and the whole
      // listing is aborted.
      val processDetailsList: List<ProcessDetails> =
        filteredList.map { processInfo: ActivityManager.RunningAppProcessInfo ->
          val processName: String = processInfo.processName
            ?: throw NullPointerException("Null processName")
          ProcessDetailsBuilder().apply {
            setProcessName(processName = processName)
            setPid(pid = processInfo.pid)
            setImportance(importance = processInfo.importance)
            // A process is the default when its name equals the processName declared in
            // applicationInfo.
            setIsDefaultProcess(processName == defaultProcessName)
          }
            .build()
        }

      return ArrayList(processDetailsList)
    }
  }
}
