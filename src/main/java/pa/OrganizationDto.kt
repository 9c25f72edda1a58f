/*
 * Holds an organization record decoded through a custom serializer and turns it into the token
 * response model, so callers get the domain type rather than the wire shape.
 */
package pa

import kotlinx.serialization.Serializable
import model.TokenResponse
import app.serializers.OrganizationDtoSerializer
import user.AffiliatedDetailsDto

@Serializable(with = OrganizationDtoSerializer::class)
data class OrganizationDto(
    val id: String,
    val organizationName: String,
    val description: String,
    val personalContactAllowed: Boolean,
    val address: AffiliatedDetailsDto,
    val isAppUser: Boolean,
    val footstepsProAllowed: Boolean
) {
    /**
     * Copies the scalar fields across as they are, while the nested address goes through its own
     * toAffiliatedDetails conversion.
     */
    fun toOrganization(): TokenResponse {
        return TokenResponse(
            id = this.id,
            description = this.description,
            personalContactAllowed = this.personalContactAllowed,
            address = this.address.toAffiliatedDetails(),
            isAppUser = this.isAppUser,
            footstepsProAllowed = this.footstepsProAllowed
        )
    }
}
