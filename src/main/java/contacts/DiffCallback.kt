package contacts

import androidx.recyclerview.widget.DiffUtil
import com.priveno.android.model.contact.Contact

/** Contacts are the same row when their phone matches. */
class DiffCallback : DiffUtil.ItemCallback<Contact>() {
    override fun areItemsTheSame(oldItem: Contact, newItem: Contact) = oldItem.phone == newItem.phone

    override fun areContentsTheSame(oldItem: Contact, newItem: Contact) = oldItem == newItem
}
