package app.filter

import app.ui.binding.ToggleTextLayoutBinding

import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(
    val binding: ToggleTextLayoutBinding,
    onCategorySwitchChange: (String, Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.layout) {

    /**
     * Kept so the toggle listener made on each bind can reach it through this holder.
     */
    val onCategorySwitchChange: (String, Boolean) -> Unit

    init {
        this.onCategorySwitchChange = onCategorySwitchChange
    }

}
