/*
 * Shows phone contacts as rows of name and phone number and reports a tapped row's contact to the
 * caller. Lists arrive through ListAdapter's submitList, and Diff decides which rows are new,
 * moved or changed, so only those rows are rebound.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.R
import com.priveno.android.model.PhoneContact
import databinding.ContactCellBinding

/** The phone-book contacts of the import screen; a tap hands the contact to [onContactPressed]. */
class ContactAdapter(
    private val onContactPressed: (PhoneContact) -> Unit,
) : ListAdapter<PhoneContact, ContactAdapter.ViewHolder>(Diff) {

    class ViewHolder(val binding: ContactCellBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Inflated with attachToRoot false; RecyclerView adds the row to the list itself.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_cell, parent, false)
        return ViewHolder(ContactCellBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = getItem(position)
        with(holder.binding) {
            name.text = contact.displayName
            phone.text = contact.phone
            // Set on every bind, so a recycled row never shows a check left over from an earlier
            // contact.
            check.isVisible = false
            // The listener captures this position's contact, so each rebind replaces the one from
            // the row's previous use.
            root.setOnClickListener { onContactPressed(contact) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<PhoneContact>() {
        /**
         * Equal ids mean the same contact even if its name or phone changed; such a pair then
         * fails areContentsTheSame and the row is rebound in place.
         */
        override fun areItemsTheSame(oldItem: PhoneContact, newItem: PhoneContact) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: PhoneContact, newItem: PhoneContact) = oldItem == newItem
    }
}
