/*
 * Holds one settings row, whose root view gets a ReportClickListener built from the shared
 * callback and the value 1.
 */
package ui.items

import androidx.recyclerview.widget.RecyclerView
import callbacks.ContactListCallback
import databinding.VersionItemBinding
import listeners.ReportClickListener

class ItemHolder(val binding: VersionItemBinding, itemClickListener: ContactListCallback) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener(ReportClickListener(itemClickListener, 1))
    }
}
