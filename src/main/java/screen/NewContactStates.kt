package screen

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evvalor.countrycodepicker.Country
import com.priveno.android.model.PhoneContact
import snackbar.SnackBarMessage

/** State of the new-contact screen (NewContactViewModel.state). */
sealed interface NewContactEvent

object Idle : NewContactEvent

object ContactSaving : NewContactEvent

object ContactSaved : NewContactEvent

/** Saving failed; [message] says why. */
data class SaveFailed(val message: SnackBarMessage) : NewContactEvent

/** The selected [country] and how many national digits its numbers may have. */
data class CountrySelected(val country: Country?, val maxNationalNumberSize: Int) : NewContactEvent

/** One-off effects of the new-contact screen (NewContactViewModel.effects). */
sealed interface NewContactEffect

object Cancel : NewContactEffect

object InvalidEmail : NewContactEffect

/** Opens the saved contact [contactId]. */
data class OpenContact(val contactId: String) : NewContactEffect

object NoOpenContact : NewContactEffect

object NavigateBack : NewContactEffect

object NoInternet : NewContactEffect

object Dismiss : NewContactEffect

object ContactLocked : NewContactEffect

/** A number outside +1 needs a plan that supports it. */
object PremiumRequired : NewContactEffect

/** Hands the selected country's [dialCode] to the screen. */
data class DialCodeReady(val dialCode: String?) : NewContactEffect

/** What the new-contact screen hands to NewContactViewModel.handleEvent. */
sealed interface NewContactAction

object CancelClick : NewContactAction

/** Another [country] was picked. */
data class CountryPicked(val country: Country?) : NewContactAction

object OpenSavedContact : NewContactAction

/** Save with the entered fields. */
data class SaveClicked(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
) : NewContactAction

object DismissClicked : NewContactAction

object SaveContact : NewContactAction

object DialCodeRequested : NewContactAction

/** Arguments of the new-contact screen: the phone-book [contact] to prefill (key "contact"), or null. */
data class NewContactFragmentArgs(val contact: PhoneContact?) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("contact", contact) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewContactFragmentArgs {
            bundle.classLoader = NewContactFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return NewContactFragmentArgs(bundle.getParcelable("contact"))
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NewContactFragmentArgs =
            NewContactFragmentArgs(savedStateHandle.get<PhoneContact>("contact"))
    }
}
