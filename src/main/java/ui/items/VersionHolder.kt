package ui.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of the settings list's version row, which binds nothing.
 */
class VersionHolder(view: View) : RecyclerView.ViewHolder(view)
