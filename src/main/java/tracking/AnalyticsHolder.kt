package tracking

import com.google.firebase.analytics.FirebaseAnalytics

/** The process's one FirebaseAnalytics instance, created under [lock] on first use. */
object AnalyticsHolder {
    @JvmField
    @Volatile
    var instance: FirebaseAnalytics? = null

    @JvmField
    val lock = Any()
}
