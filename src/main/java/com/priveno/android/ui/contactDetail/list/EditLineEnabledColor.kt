/*
 * Supplies the grey_AAAAAA color resource, resolved through the view holder's root view context on
 * each call.
 */
package com.priveno.android.ui.contactDetail.list

import androidx.core.content.ContextCompat
import com.priveno.android.R

class EditLineEnabledColor(private val binding: ContactDetailInfoViewHolder) : () -> Int {
    override fun invoke(): Int {
        return ContextCompat.getColor(binding.viewBinding.root.context, R.color.grey_AAAAAA)
    }
}
