package com.priveno.android.ui

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Test helper for classes that build MainActivity in each test: signed in with the stand-ins emptied first (an earlier
 * sign-in's records would count as another device's), location allowed, the device at [latitude], [longitude].
 */
class MainPerTest(latitude: Double, longitude: Double) {
    private var controller: ActivityController<MainActivity>? = null
    /** The device's location service, for a test that changes the fix. */
    val locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))

    init {
        SignedInScreen.signIn(clear = true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    /** MainActivity, signed in. */
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()

    /** Ends MainActivity after the test, or its session watch would sign the next test's user out. */
    fun end() {
        controller?.pause()?.stop()?.destroy()
        settle()
    }

    /** Lets the looper and the back-end calls run, at least 3 s of clock, until [done] holds or 10 s pass. */
    fun settle(done: () -> Boolean = { true }) {
        repeat(100) { i ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            if (i >= 30 && done()) return
        }
    }
}
