/*
 * Decodes one dispatcher entry from JSON, where the emergency number arrives under the key "911",
 * and builds a Dispatcher from it; phone defaults to null, so it may be absent from the input.
 */
package pa

import com.priveno.android.model.businessPortal.Dispatcher
import com.evvalor.countrycodepicker.Country
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDispatcherDto(
    @SerialName("first_name")
    val firstName: String?,
    @SerialName("last_name")
    val lastName: String?,
    @SerialName("911")
    val _911: String?,
    var phone: String? = null,
) {

    fun toDispatcher(): Dispatcher {
        // A non-blank 911 value takes precedence over the name fields: with _911 = "555",
        // firstName2 and phone2 are both "555", the last name is empty, and the entry is hidden,
        // locked and opted out.
        return if (_911.isNullOrBlank().not()) {
            Dispatcher(
                firstName2 = _911.orEmpty(),
                lastName = "",
                phone2 = _911.orEmpty(),
                email2 = "",
                country = Country(),
                smsOptIn = false,
                emailOptIn = false,
                visible = false,
                blockEditing = true
            )
        } else {
            // Otherwise the person fields are used with null becoming empty, and the entry is
            // visible, editable and opted in to SMS and email.
            Dispatcher(
                firstName2 = firstName.orEmpty(),
                lastName = lastName.orEmpty(),
                phone2 = phone.orEmpty(),
                email2 = "",
                country = Country(),
                smsOptIn = true,
                emailOptIn = true,
                visible = true,
                blockEditing = false
            )
        }

    }
}
