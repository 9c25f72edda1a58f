package model

import app.user.AffiliatedDetails

/**
 * The user's organization, built by OrganizationDto.toOrganization. Its id is also the token that
 * the alert, phone and portal calls send for it.
 */
data class TokenResponse(
    val id: String,
    val description: String,
    val personalContactAllowed: Boolean,
    val address: AffiliatedDetails,
    val isAppUser: Boolean,
    val footstepsProAllowed: Boolean
) {
    val affiliatedDetails: AffiliatedDetails get() = address
    val clientId: String get() = id
    val organizationId: String get() = id
    val token: String get() = id
    val accessToken: String get() = id
}
