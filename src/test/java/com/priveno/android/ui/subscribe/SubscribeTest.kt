package com.priveno.android.ui.subscribe

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.plans.Subscription
import backend.Users
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Buying a plan from the subscribe screen, reached by the app's deep link; the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscribeTest {
    private lateinit var screen: SignedInScreen

    @Before
    fun open() {
        screen = SignedInScreen("sbapp://subscribe")
    }

    @After
    fun stop() = screen.stop()

    /**
     * For a leaf, the result is a one-item list.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun unpaidPurchaseFailsAndLeavesEveryPlanInactive() {
        // ImageViews carrying a Subscription tag are passed over so the first match is a non-image
        // view.
        val buy = views(screen.main.window.decorView).first { it.tag is Subscription && it !is android.widget.ImageView }
        screen.click(buy)
        // The store answers with an error, which the screen shows.
        assertTrue(views(screen.main.window.decorView).any {
            // The snackbar is matched by Material's text id together with the app's generic error
            // string.
            it.id == com.google.android.material.R.id.snackbar_text && (it as TextView).text == screen.main.getString(R.string.error)
        })
        assertTrue(Users.subscriptions.isEmpty())
        val badges = views(screen.main.window.decorView).filter { it.id == R.id.activeBadge }
        // Requiring at least one badge keeps the none-shown check from passing on an empty list.
        assertTrue(badges.isNotEmpty() && badges.none { it.isShown })
        assertEquals(R.id.subscribeFragment, screen.nav.currentDestination?.id)
    }
}
