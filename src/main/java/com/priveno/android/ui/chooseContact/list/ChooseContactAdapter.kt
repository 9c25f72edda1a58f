/*
 * Backs a contact picker list in which each row shows a contact's avatar, name and phone, plus a
 * check mark when that contact is in selectedContacts. Row clicks come from ContactViewHolder into
 * onContactClick, which changes that shared set, filtered by canSelect and capped at maxSelection,
 * and then rebinds the rows so the marks follow the set. The shown list is held by an
 * AsyncListDiffer that getListState hands to the base adapter.
 */
package com.priveno.android.ui.chooseContact.list

import app.ui.style.ListAdapterBase
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.R
import com.priveno.android.model.contact.Contact
import contacts.ContactViewHolder
import contacts.DiffCallback
import databinding.ContactCellBinding
import viewutils.setAvatarNameToImageView

class ChooseContactAdapter(val canSelect: (contact: Contact) -> Boolean) : ListAdapterBase<Contact, RecyclerView.ViewHolder>() {
    private val differ = AsyncListDiffer(this, DiffCallback())
    /**
     * mutableSetOf keeps insertion order, so first() is always the earliest pick still held;
     * membership uses Contact's equals.
     */
    val selectedContacts = mutableSetOf<Contact>()

    override fun getListState() = differ

    /**
     * With the default of 1, choosing a second contact replaces the first.
     */
    var maxSelection = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ContactViewHolder

        val contact = getItem(position) as Contact
        val isSelected = selectedContacts.contains(contact)

        with(holder.binding) {
            root.tag = contact
            avatar.setAvatarNameToImageView(
                contact.note,
                contact.fullName,
                "ContactCellAvatarNameLabel"
            )
            name.text = contact.fullName
            phone.text = contact.phone

            check.isVisible = isSelected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_cell, parent, false)
        return ContactViewHolder(
            binding = ContactCellBinding.bind(view),
            onClick = ::onContactClick
        )
    }

    // Toggles the contact; once the limit is exceeded the oldest selection is dropped
    private fun onContactClick(contact: Contact) {
        if (selectedContacts.contains(contact)) {
            selectedContacts.remove(contact)
            // Every row is rebound, not just the clicked one.
            notifyDataSetChanged()
        } else if (canSelect(contact)) {
            selectedContacts.add(contact)
            // For example, with maxSelection 2 and A, B held, clicking C gives A, B, C, size 3 >
            // 2, so A is removed, leaving B, C.
            if (selectedContacts.size > maxSelection) {
                selectedContacts.remove(selectedContacts.first())
            }
            notifyDataSetChanged()
        }
    }
}
