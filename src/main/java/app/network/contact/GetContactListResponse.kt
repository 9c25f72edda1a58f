/*
 * Response holding a contact list, decoded by GetContactListResponseSerializer instead of the
 * generated serializer.
 */
package app.network.contact

import app.serializers.GetContactListResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(GetContactListResponseSerializer::class)
data class GetContactListResponse(
    val contacts: List<ContactDbo>
)
