/*
 * LinkEvent carrying the LinkConfigItem that was clicked.
 */
package app.ui.events

import com.priveno.android.model.config.LinkConfigItem

data class ItemClicked(val item: LinkConfigItem) : LinkEvent
