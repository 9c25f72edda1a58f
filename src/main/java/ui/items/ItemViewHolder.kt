package ui.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder for a row that binds nothing itself. */
class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
