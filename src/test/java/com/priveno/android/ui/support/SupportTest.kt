/*
 * Two Robolectric tests of the support screen opened by deep link, each stopping its screen in
 * finally. The first seeds device_config/legal with two online_help entries and one terms entry,
 * and expects only the two online_help rows. It checks that the call entry starts ACTION_DIAL with
 * a tel: URI built from its subtitle, and that the web entry starts ACTION_VIEW for its link. The
 * second checks that showing the progress overlay again 100 ms into its hide leaves it visible.
 */
package com.priveno.android.ui.support

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ui.BaseFragment
import com.priveno.android.ui.SignedInScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Support (Settings' deep link) on a signed-in start: the device config's online help, a call or a link. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {
    /**
     * in_menu is false for every entry; for a call entry the subtitle carries the number and the
     * link stays empty.
     */
    private fun doc(name: String, link: String, tag: String, action: String, subtitle: String = "") =
        mapOf("name" to name, "link" to link, "tag" to tag, "action" to action, "in_menu" to false, "active" to true, "subtitle" to subtitle)

    @Test
    fun supportCallsOrOpensTheOnlineHelp() {
        FirebaseDatabase.getInstance().getReference("device_config").setValue(mapOf("legal" to listOf(
            doc("Call us", "", "online_help", "call", "+18005550100"),
            doc("Help centre", "https://help.example/", "online_help", "web"),
            doc("Terms", "https://docs.example/terms", "terms_of_service", "web")
        )))
        val screen = SignedInScreen("sbapp://support")
        try {
            assertEquals(R.id.supportFragment, screen.nav.currentDestination?.id)
            val list = screen.fragment.requireView().requireViewById<RecyclerView>(R.id.list)
            // Two rows means the terms_of_service entry was left out, leaving only the online_help
            // ones.
            screen.waitFor { list.childCount == 2 }
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            assertEquals(listOf("Call us", "Help centre"), rows.map { it.requireViewById<TextView>(android.R.id.text1).text.toString() })

            val started = shadowOf(RuntimeEnvironment.getApplication())
            // Drains earlier intents so each read below belongs to the click before it.
            while (started.nextStartedActivity != null) Unit
            screen.click(rows[0])
            // ACTION_DIAL only opens the dialer, so no CALL_PHONE grant is needed here.
            started.nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:+18005550100"), it.action to it.data) }
            screen.click(rows[1])
            started.nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW to Uri.parse("https://help.example/"), it.action to it.data) }
        } finally {
            screen.stop()
        }
    }

    /** The progress overlay over the screen, shown again while its hide is still fading, stays shown. */
    @Test
    fun theProgressShownAgainDuringItsHideStaysShown() {
        val screen = SignedInScreen("sbapp://support")
        try {
            val fragment = screen.fragment as BaseFragment
            fragment.showProgress()
            screen.settle()
            fragment.hideProgress()
            // Only 100 ms of looper time passes, taken here to be mid-fade, before the overlay is
            // shown again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            fragment.showProgress()
            screen.settle()
            // After a full settle the earlier hide has had time to end, and it must not leave the
            // overlay hidden.
            assertEquals(View.VISIBLE, fragment.progressView.visibility)
        } finally {
            screen.stop()
        }
    }
}
