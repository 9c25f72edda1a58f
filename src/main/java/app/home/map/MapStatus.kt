package app.home.map

import com.priveno.android.R

/** What the home tab's map card says: contacts share their location live, or nobody does. */
enum class MapStatus(val textRes: Int, val iconRes: Int) {
    Live(R.string.map_status_live, R.drawable.ic_status),
    NoContacts(R.string.map_status_no_contacts, R.drawable.ic_info_outline),
}
