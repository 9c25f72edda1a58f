package sharing

import android.content.Intent
import com.priveno.android.model.event.Event

/** A plain-text share of the community [event]: its title as subject, title and description as text. */
fun createShareIntent(event: Event): Intent =
    Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, event.title)
        .putExtra(Intent.EXTRA_TEXT, listOf(event.title, event.description).filter { it.isNotBlank() }.joinToString("\n"))
