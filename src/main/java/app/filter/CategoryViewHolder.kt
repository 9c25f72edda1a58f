package app.filter

import app.ui.binding.ToggleTextLayoutBinding

import app.livemap.LiveMapLambda

import p3.e0

class CategoryViewHolder(
    val binding: ToggleTextLayoutBinding,
    onCategorySwitchChange: LiveMapLambda
) : e0(binding.root) {

    /**
     * Kept so the CategoryCheckListener made on each bind can reach it through this holder.
     */
    val onCategorySwitchChange: (String, Boolean) -> Unit

    init {
        this.onCategorySwitchChange = onCategorySwitchChange
    }

}
