package com.priveno.android.network.model

import kotlinx.serialization.Serializable
import app.serializers.UserFootstepsProStatusSerializer

/**
 * Decoding uses PortalDtoSerializer (through UserFootstepsProStatusSerializer) instead of the generated enum serializer.
 */
@Serializable(with = UserFootstepsProStatusSerializer::class)
enum class UserFootstepsProStatus {
    Declined,
    Approved,
    NotApplicable
}
