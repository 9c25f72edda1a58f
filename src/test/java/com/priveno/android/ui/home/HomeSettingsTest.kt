package com.priveno.android.ui.home

import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen's settings button opens Settings; the profile badge beside it stays hidden on the free plan. */
@RunWith(RobolectricTestRunner::class)
class HomeSettingsTest {
    private lateinit var screen: SignedInScreen

    @After
    fun stop() = screen.stop()

    @Test
    fun settingsButtonOpensSettings() {
        screen = SignedInScreen(null)
        val home = screen.find(HomeFragment::class.java)!!
        assertFalse(home.binding.settingsIcon.isShown)
        screen.click(home.binding.settingsButton)
        assertEquals(R.id.settingsFragment, screen.nav.currentDestination?.id)
    }
}
