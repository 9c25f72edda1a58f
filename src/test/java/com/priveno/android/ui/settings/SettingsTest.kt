/*
 * Opens Settings by deep link before each test and stops the screen after each. row() searches the
 * activity's whole view tree for the view tagged with a SettingsItem of the given id. The tests
 * then read that item's enabled flag or check whether the row exists. On the free plan, fake call
 * and call sounds must be disabled, tapping the disabled fake call must open subscribe, and about
 * must be absent while support is present.
 */
package com.priveno.android.ui.settings

import android.view.View
import android.view.ViewGroup
import app.model.phone.SettingsItem
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings on the free plan, reached by the app's deep link from a signed-in start. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var screen: SignedInScreen

    @Before
    fun open() {
        screen = SignedInScreen("sbapp://settings")
    }

    @After
    fun stop() = screen.stop()

    /**
     * Depth-first, so the first matching view wins; null when no row carries that id, which the
     * about test depends on.
     */
    private fun row(id: Int): View? {
        fun find(v: View): View? {
            if ((v.getTag(R.id.tag_settings) as? SettingsItem)?.id == id) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return find(screen.main.window.decorView)
    }

    @Test
    fun disabledFakeCallOnFreePlanOpensUpsell() {
        assertEquals(R.id.settingsFragment, screen.nav.currentDestination?.id)
        val fakeCall = row(R.id.fakeCall)!!
        assertFalse((fakeCall.getTag(R.id.tag_settings) as SettingsItem).enabled)
        // The disabled row still takes the click and must navigate to the upsell rather than do
        // nothing.
        screen.click(fakeCall)
        assertEquals(R.id.subscribeFragment, screen.nav.currentDestination?.id)
    }

    @Test
    fun deviceSoundIsDisabledOnFreePlan() {
        assertFalse((row(R.id.callSounds)!!.getTag(R.id.tag_settings) as SettingsItem).enabled)
    }

    @Test
    fun aboutIsHiddenWithoutLegalDocs() {
        // Support is asserted first so a null about means the list was drawn without it, not that
        // nothing was drawn.
        assertNotNull(row(R.id.support))
        assertNull(row(R.id.about))
    }
}
