package contacts

import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.model.contact.Contact
import databinding.ContactCellBinding

/** A contact row; the bound contact is the root's tag, handed to [onClick] on a tap. */
class ContactViewHolder(
    val binding: ContactCellBinding,
    onClick: (Contact) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener { (it.tag as? Contact)?.let(onClick) }
    }
}
