/*
 * Landing effect carrying the URL of a learn-more page.
 */
package app.ui.landing

import com.priveno.android.ui.landing.LandingEffect

data class OpenLearnMore(val url: String) : LandingEffect
