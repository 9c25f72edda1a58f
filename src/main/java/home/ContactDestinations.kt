package home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.priveno.android.R
import com.priveno.android.model.PhoneContact
import com.priveno.android.model.contact.Contact

/** Opens the new-contact screen prefilled with [contact] (argument "contact"), as for 911. */
data class Add911Destination(val contact: PhoneContact) : NavDirections {
    override val actionId: Int = R.id.newContactFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("contact", contact) }
}

/** Opens the detail screen of [contact] (arguments "contact" and "contactPhone"). */
data class ContactDetailDestination(val contact: Contact) : NavDirections {
    override val actionId: Int = R.id.contactDetailFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putParcelable("contact", contact)
            putString("contactPhone", contact.phone)
        }
}
