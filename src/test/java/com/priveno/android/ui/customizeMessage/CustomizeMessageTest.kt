package com.priveno.android.ui.customizeMessage

import android.app.AlertDialog
import android.widget.TextView
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.customizeMessage.edit.CustomizeMessageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Customizing the emergency messages, reached by the app's deep link from a signed-in start (job 38). */
@RunWith(RobolectricTestRunner::class)
class CustomizeMessageTest {
    private lateinit var screen: SignedInScreen

    @Before
    fun open() {
        screen = SignedInScreen("sbapp://customizeMessage")
    }

    @After
    fun stop() = screen.stop()

    private fun openCard(card: Int): CustomizeMessageFragment {
        screen.click(screen.fragment.requireView().findViewById<android.view.View>(card)!!)
        assertEquals(R.id.customizeMessageFragment, screen.nav.currentDestination?.id)
        val edit = screen.fragment as CustomizeMessageFragment
        // The saved texts arrive with the profile; typing goes after them.
        screen.waitFor { edit.binding.headerText.text.isNotEmpty() }
        return edit
    }

    @Test
    fun textMessageIsCutAtFiftyCharacters() {
        val edit = openCard(R.id.thirdCardView)
        edit.binding.messageInput.setText("x".repeat(60))
        assertEquals(50, edit.binding.messageInput.text!!.length)
    }

    private fun dialogMessage(): String =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun emailTestWithBlankBodyShowsBodyError() {
        val edit = openCard(R.id.firstCardView)
        edit.binding.messageInput.setText(" ")
        screen.click(edit.binding.testButton)
        assertEquals(edit.getString(R.string.noBodyTextError), dialogMessage())
    }
}
