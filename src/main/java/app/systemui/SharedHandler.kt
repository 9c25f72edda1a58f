/*
 * Serves several unrelated roles chosen by the constructor used and by what target holds: it wraps
 * a ContentInfo, reacts to alert and countdown events on a HomeTabFragment, writes analytics
 * events as breadcrumbs, continues the startup task, builds an object from a JobFactoryConfig, and
 * clears restored preferences. Each method casts target to the type its role expects, so calling
 * one on a handler built for another role throws ClassCastException. Only toString reads kind.
 * registerAnalyticsReceiver replaces target, and until it runs on a null-target handler, events
 * are skipped.
 */
package app.systemui

import analytics.AnalyticsEventListener
import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import app.analytics.event.AlertButtonClicked
import app.home.map.AlertTriggered
import app.home.map.HomeTabAction
import app.ui.style.CountdownTouchListener
import breadcrumbs.ReceiverRegistry
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.priveno.android.R
import com.priveno.android.ui.home.homeTab.HomeTabFragment
import com.priveno.android.widget.CountdownTouchLayout
import compat.ContextHelper
import crashlog.BreadcrumbReceiver
import crashlog.LogWriteTask
import dialogs.DialogHelper
import executors.JobExecutor
import factories.ObjectFactory
import java.io.File
import java.io.IOException
import jobs.JobFactoryConfig
import org.json.JSONException
import org.json.JSONObject
import pools.ObjectPool
import settings.StartupSettings
import tasks.ContinuationContext

class SharedHandler(target: Any?, val kind: Int) : ContentInfoWrapper, ReceiverRegistry,
    AnalyticsEventListener, ObjectFactory, SuccessContinuation<Any?, Any?>,
    CountdownTouchListener {
    var target: Any? = target

    constructor(target: ContentInfo) : this(target, 0)

    override fun getClip2(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun getSource2(): Int {
        return (target as ContentInfo).source
    }

    override fun getFlags2(): Int {
        return (target as ContentInfo).flags
    }

    override fun onViewClick(view: View?) {
        (target as HomeTabFragment).viewModel.onEvent(AlertTriggered)
    }

    /**
     * This marks a refresh as pending and stores the shown dialog, so that onCountdownAttached can
     * later call g0 on it and drop it.
     */
    override fun onViewVisible(view: View?) {
        (target as HomeTabFragment).let { frag ->
            frag.getAnalyticsManager().logEvent(AlertButtonClicked.INSTANCE)
            if (!frag.pendingRefresh) {
                frag.pendingRefresh = true
            }
            frag.countdownDialog =
                DialogHelper.showDialog(
                    frag, R.string.customize,
                    HomeTabAction(frag, 9)
                )
        }
    }

    override fun onViewHidden(view: View?) {
        val string = (target as HomeTabFragment).getString(R.string.exit)
        val string2 = (target as HomeTabFragment).getString(R.string.message_exit)
        val string3 = (target as HomeTabFragment).getString(R.string.cancel)
        val string4 = (target as HomeTabFragment).getString(R.string.confirm)
        // The message string goes before the exit string, followed by cancel and confirm, a
        // HomeTabAction of kind 10, and 32.
        com.bumptech.glide.d_2.l0(
            target as HomeTabFragment,
            string2,
            string,
            string3,
            string4,
            HomeTabAction(this.target as HomeTabFragment, 10),
            32
        )
    }

    override fun onCountdownAttached(countdownLayout: CountdownTouchLayout?) {
        val fragment = target as HomeTabFragment
        // This acts only after onViewVisible set the pending flag. Clearing the flag and nulling
        // the dialog makes a second attach a no-op.
        if (fragment.pendingRefresh) {
            fragment.pendingRefresh = false
            val countdown = fragment.countdownDialog
            countdown?.g0(false, false)
            fragment.countdownDialog = null
        }
    }

    override fun getContentInfo2(): ContentInfo {
        return target as ContentInfo
    }

    override fun logAnalyticsEvent(bundle: Bundle?, str: String?) {
        val receiver = target as BreadcrumbReceiver?
        if (receiver != null) {
            try {
                val stringBuilder = StringBuilder()
                stringBuilder.append("\$A\$:")
                // A null bundle throws NullPointerException, which the JSONException handler does
                // not catch.
                stringBuilder.append(bundleToJson(bundle!!, str))
                val core = receiver.core
                // Time is in milliseconds since the core's startTime; for example, 5000 ms after
                // start gives 5000, and that value is queued with the text on the disk write
                // worker.
                val elapsed = System.currentTimeMillis() - core.startTime
                core.workers.diskWriteWorker.submit(LogWriteTask(core, elapsed, stringBuilder.toString(), 0))
            } catch (unused: JSONException) {
                io.sentry.android.core.P_2.l(
                    "FirebaseCrashlytics",
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null
                )
            }
        }
    }

    override fun registerAnalyticsReceiver(analyticsReceiver: BreadcrumbReceiver?) {
        val toStr = "FirebaseCrashlytics"
        // Any previous target is overwritten; passing null turns logAnalyticsEvent back into a
        // no-op.
        target = analyticsReceiver
        if (Log.isLoggable(toStr, 3)) {
            Log.d(toStr, "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun then(result: Any?): Task<Any?> {
        val settings = result as StartupSettings?
        val continuationContext = target as ContinuationContext?
        if (settings == null) {
            io.sentry.android.core.P_2.l(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            return Tasks.forResult(null)
        }
        val controller = continuationContext!!.owner as com.google.firebase.crashlytics.internal.common.a_2
        com.google.firebase.crashlytics.internal.common.a_2.a(controller)
        controller.m.t(controller.e.a, null)
        controller.q.trySetResult(null)
        return Tasks.forResult(null)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 0 prints the wrapped ContentInfo, and every other kind falls back to the
            // default Object string.
            0 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Builds an object holding the name and a parameters object with one entry per bundle key.
         * For example, key "id"=5 with name "open" gives {"name":"open","parameters":{"id":5}}. A
         * null name omits "name", and values JSON cannot hold throw JSONException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, str: String?): String {
            val jSONObject = JSONObject()
            val jSONObject2 = JSONObject()
            for (str2 in bundle.keySet()) {
                jSONObject2.put(str2, bundle.get(str2))
            }
            jSONObject.put("name", str)
            jSONObject.put("parameters", jSONObject2)
            return jSONObject.toString()
        }
    }

    /**
     * This starts with a null target, so logAnalyticsEvent does nothing until
     * registerAnalyticsReceiver sets one.
     */
    constructor() : this(null, 1)

    /**
     * The marker file lives in the no-backup directory, which a restore does not bring back.
     * Preferences that hold entries while the marker is missing are therefore treated as restored
     * and cleared.
     */
    constructor(context: Context) : this(null, 4) {
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        target = sharedPreferences
        val file =
            File(ContextHelper.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // createNewFile returns false when the file already exists, so the check runs only
                // on the call that creates the marker. An IOException is only logged at debug
                // level and leaves the preferences unchanged.
                if (file.createNewFile()) {
                    synchronized(this) {
                        if (!sharedPreferences.all.isEmpty()) {
                            Log.i("FirebaseMessaging", "App restored, clearing state")
                            clearPreferences()
                        }
                    }
                }
            } catch (e: IOException) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    val stringBuilder3 = StringBuilder()
                    stringBuilder3.append("Error creating file in no backup dir: ")
                    stringBuilder3.append(e.message)
                    Log.d("FirebaseMessaging", stringBuilder3.toString())
                }
            }
        }
    }

    override fun getEngine(): Any {
        val config = target as JobFactoryConfig
        // Every executor, both listeners and the pool are cast out of the config and passed in
        // this order; a config holding other types throws ClassCastException.
        return com.bumptech.glide.load.engine.d_2(
            config.diskCacheExecutor as JobExecutor,
            config.sourceExecutor as JobExecutor,
            config.sourceUnlimitedExecutor as JobExecutor,
            config.animationExecutor as JobExecutor,
            config.jobListener as com.bumptech.glide.load.engine.b_2,
            config.resourceListener as com.bumptech.glide.load.engine.b_2,
            config.pool as ObjectPool
        )
    }

    /**
     * This locks the same instance as the constructor's synchronized block. commit writes
     * synchronously, and its boolean result is ignored.
     */
    @Synchronized
    fun clearPreferences() {
        (target as SharedPreferences).edit().clear().commit()
    }
}
