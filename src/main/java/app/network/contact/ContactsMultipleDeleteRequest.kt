/*
 * Request body whose string list is serialized under the contacts_numbers_to_del JSON key.
 */
package app.network.contact

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContactsMultipleDeleteRequest(

    @SerialName("contacts_numbers_to_del")
    var firstName: List<String>

)
