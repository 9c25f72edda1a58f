/*
 * Seeds device_config/legal with three documents, opens Settings by deep link, finds the about row
 * and checks the legal-docs list it leads to. Only the two docs with in_menu true become rows, in
 * seeded order. Tapping a row with a link starts an ACTION_VIEW intent for that link, and tapping
 * the one with an empty link shows its subtitle in an AlertDialog. The screen is stopped in
 * finally so a failed assertion still tears it down.
 */
package com.priveno.android.ui.legalDocs

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.phone.SettingsItem
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The legal documents of the device config, reached from Settings "about" on a signed-in start. */
@RunWith(RobolectricTestRunner::class)
class LegalDocsTest {
    /**
     * Every doc is marked active, and a missing subtitle becomes "" so the map never holds null.
     */
    private fun doc(name: String, link: String, tag: String, inMenu: Boolean, subtitle: String? = null) =
        mapOf("name" to name, "link" to link, "tag" to tag, "in_menu" to inMenu, "active" to true, "subtitle" to subtitle.orEmpty())

    @Test
    fun aboutListsTheMenuDocsAndOpensThem() {
        // Written before the screen is built; SettingsTest expects the about row to be hidden when
        // there are no legal docs.
        FirebaseDatabase.getInstance().getReference("device_config").setValue(mapOf("legal" to listOf(
            doc("Terms", "https://docs.example/terms", "terms_of_service", true),
            doc("Licences", "", "licences", true, "Open-source licences."),
            doc("Consent", "https://docs.example/consent", "consent_form", false)
        )))
        val screen = SignedInScreen("sbapp://settings")
        try {
            // Walks the decor view tree depth-first and returns the first view whose tag_settings
            // tag is a SettingsItem with the about id.
            val about = screen.main.window.decorView.let { root ->
                fun find(v: View): View? = if ((v.getTag(R.id.tag_settings) as? SettingsItem)?.id == R.id.about) v
                    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                find(root)!!
            }
            screen.click(about)
            assertEquals(R.id.legalDocsFragment, screen.nav.currentDestination?.id)
            val list = screen.fragment.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
            // Rows are bound asynchronously; a count of two means Consent, with in_menu false, was
            // left out.
            screen.waitFor { list.childCount == 2 }
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            assertEquals(listOf("Terms", "Licences"), rows.map { it.requireViewById<TextView>(android.R.id.text1).text.toString() })

            val started = shadowOf(RuntimeEnvironment.getApplication())
            // Drains the intents already started so the next nextStartedActivity is the one from
            // this click.
            while (started.nextStartedActivity != null) Unit
            screen.click(rows[0])
            val open = started.nextStartedActivity
            // Comparing pairs checks action and URI in one assertion.
            assertEquals(Intent.ACTION_VIEW to Uri.parse("https://docs.example/terms"), open.action to open.data)
            screen.click(rows[1])
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Licences has an empty link, so its subtitle shows in a dialog instead of starting an
            // intent.
            assertEquals("Open-source licences.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        } finally {
            screen.stop()
        }
    }
}
