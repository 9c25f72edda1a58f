package navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.splash.SplashActivity

/** Opens the main screen, on [tab] when one is given, and closes the screens below it. */
fun openMain(activity: Activity, tab: HomeTab? = null) {
    val intent = Intent(activity, MainActivity::class.java)
    tab?.let { intent.putExtra("extra_home_tab", it) }
    activity.startActivity(intent)
    activity.finishAffinity()
}

/** Starts the app again at the splash screen in a new task, as after signing in or out. */
fun Fragment.restartApp() {
    val activity = requireActivity()
    activity.startActivity(
        Intent(activity, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
}
