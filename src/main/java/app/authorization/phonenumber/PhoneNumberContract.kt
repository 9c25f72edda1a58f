package app.authorization.phonenumber

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextRange
import app.input.TextInputValue
import com.evvalor.countrycodepicker.Country
import com.priveno.android.model.authorization.AuthorizationFlow

/** What the phone number screen shows. */
data class AuthPhoneNumberViewState(
    val country: Country? = null,
    val phoneNumber: TextInputValue = TextInputValue("", TextRange(0, 0)),
    val limit: Int = 10,
    val isNextButtonAvailable: Boolean = false,
    val isLoading: Boolean = false,
    val privacyPolicyText: AnnotatedString = AnnotatedString("")
)

/** What the phone number screen hands to AuthorizationPhoneNumberViewModel.handleEvent. */
interface PhoneNumberEvent

data class ScreenLoaded(val authFlow: AuthorizationFlow) : PhoneNumberEvent
data class PhoneNumberChanged(val phoneNumber: TextInputValue) : PhoneNumberEvent
data class CountryCodeSelected(val country: Country) : PhoneNumberEvent
object CloseClicked : PhoneNumberEvent
object CountryCardClicked : PhoneNumberEvent
object ContinueClicked : PhoneNumberEvent

// One-shot effects of the phone number screen.
object InitialStateReady
data class OpenWebUrl(val url: String)
object CloseScreen
object OpenCountryPicker
object PhoneNumberSaved
object NoInternetError

/** An error dialog: a title and a message given as a resource or as text. */
class AlertMessage private constructor(val title: Int, val messageRes: Int?, val messageText: String?) {
    constructor(title: Int, message: Int) : this(title, message, null)
    constructor(title: Int, message: String) : this(title, null, message)
}

/** A tap on a link of the policy text goes to [onClick] with the link. */
class LinkClickReference(private val onClick: (LinkAnnotation) -> Unit) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) = onClick.invoke(link)
}
