package contactimport

import android.os.Bundle
import androidx.navigation.NavDirections
import com.priveno.android.R
import com.priveno.android.model.PhoneContact

/** Opens the new-contact screen prefilled with the picked [contact] (argument "contact"). */
data class ContactDetails(val contact: PhoneContact) : NavDirections {
    override val actionId: Int = R.id.action_importContactFragment_to_newContactFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("contact", contact) }
}
