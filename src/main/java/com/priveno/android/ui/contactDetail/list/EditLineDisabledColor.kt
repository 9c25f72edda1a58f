/*
 * Supplies a color int taken from the theme palette for the holder's root view context.
 */
package com.priveno.android.ui.contactDetail.list

import android.graphics.Color
import theme.ThemeStore

class EditLineDisabledColor(private val binding: ContactDetailInfoViewHolder) : () -> Int {
    override fun invoke(): Int {
        val ctx = binding.viewBinding.root.context
        // Falls back to white when the palette is null or lacks this key.
        return ThemeStore.get(ctx).palette?.get("\$globalCardBackgroundColor")
            ?: Color.WHITE
    }
}
