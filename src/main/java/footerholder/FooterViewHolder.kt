package footerholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds the plan list's spacer row; it binds nothing. */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
