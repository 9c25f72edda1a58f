package homelist

import androidx.annotation.StringRes
import app.contact.home.HomeListItem

/**
 * A section header of the contacts list: a title and, for the first section, a subtitle and a
 * drag guide (string resources; 0 when absent).
 */
data class ContactHomeHeader(
    @StringRes val title: Int,
    @StringRes val subtitle: Int = 0,
    @StringRes val guide: Int = 0,
) : HomeListItem()
