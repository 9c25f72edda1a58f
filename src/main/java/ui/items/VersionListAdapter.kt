/*
 * Lists SettingsItem rows followed by one fixed footer row. The view type is a layout resource id:
 * the last position gets the footer layout and every other position the item layout.
 * onCreateViewHolder branches on that id to build the holder. onBindViewHolder fills only item
 * rows, from items at the same position. The footer's version text is set once, when its holder is
 * created.
 */
package ui.items

import android.graphics.PorterDuff
import android.graphics.drawable.VectorDrawable
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import callbacks.ContactListCallback
import databinding.VersionItemBinding
import databinding.VersionItemLastBinding
import app.model.phone.SettingsItem

/**
 * Layout ids serve as the view-type constants, so the two types stay distinct while the layouts
 * differ.
 */
private const val TYPE_HEADER = R.layout.item_version_item
private const val TYPE_FOOTER = R.layout.item_version_item_last

class VersionListAdapter(val itemClickListener: ContactListCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<SettingsItem> = emptyList()

    // One extra row at the end shows the version.
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 items, itemCount is 4 and only position 3 is the footer. With no items, position
        // 0 is.
        return if (position == itemCount - 1) {
            TYPE_FOOTER
        } else {
            TYPE_HEADER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders are skipped. Item rows sit below items.size, so the index is always in
        // range.
        if (holder is ItemHolder) {
            val setting = items[position]
            val binding = holder.binding

            val icon = binding.icon
            val view = binding.root
            val title = binding.title

            icon.isEnabled = setting.isEnabled
            title.isEnabled = setting.isEnabled

            @StringRes val titleRes = setting.titleRes

            val context = view.context
            @DrawableRes val iconRes = setting.iconRes
            val drawable = ContextCompat.getDrawable(context, iconRes)
            // Non-vector icons are tinted with the primary or secondary text color to match the
            // enabled state. Vector drawables have any earlier filter cleared, since holders are
            // reused.
            if (drawable !is VectorDrawable) {
                @ColorRes val iconTint = if (setting.isEnabled) R.color.primary_text else R.color.secondary_text
                icon.setColorFilter(ContextCompat.getColor(context, iconTint), PorterDuff.Mode.SRC_IN)
            } else {
                icon.clearColorFilter()
            }
            icon.setImageResource(iconRes)
            title.setText(titleRes)


            binding.badge.visibility = if (setting.showBadge) VISIBLE else GONE
            binding.newBadge.visibility = if (setting.showNewBadge) VISIBLE else GONE

            // Keeps the bound setting on the root view, so code holding the view can get the item
            // back.
            view.setTag(R.id.tag_settings, setting)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            val binding = VersionItemBinding.inflate(inflater, parent, false)

            ItemHolder(binding, itemClickListener)
        } else {
            val binding = VersionItemLastBinding.inflate(inflater, parent, false)

            val holder = VersionHolder(binding.root)
            // Set at creation because onBindViewHolder does nothing for this holder.
            binding.version.text = "v10.16.0"
            holder
        }
    }

}
