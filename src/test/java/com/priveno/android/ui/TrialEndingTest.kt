package com.priveno.android.ui

import android.app.AlertDialog
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The trial-ending warning: a trial in its last day makes MainActivity warn once. */
@RunWith(RobolectricTestRunner::class)
class TrialEndingTest {
    private val title = "Your trial ends in 24 hours"

    private fun warnings() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().count { shadowOf(it).title == title }

    @Test
    fun aTrialInItsLastDayIsWarnedOfOnce() {
        val subscriptions = FirebaseDatabase.getInstance().getReference("users").child("+15550100").child("subscriptions")
        fun trialEndingIn(seconds: Long) = mapOf("custom" to mapOf(
            "productId" to "subscription_plus", "isTrial" to true, "expiresAt" to System.currentTimeMillis() / 1000 + seconds))
        val screen = SignedInScreen("sbapp://settings")
        try {
            // The trial comes in while MainActivity listens, as the database's answers do.
            subscriptions.setValue(trialEndingIn(3600))
            screen.waitFor { warnings() > 0 }
            assertEquals(1, warnings())
            // The trial changes again: the plan is looked at anew, but the warning stays given.
            subscriptions.setValue(trialEndingIn(1800))
            screen.settle()
            assertEquals(1, warnings())
        } finally {
            screen.stop()
        }
    }
}
