package com.priveno.android.network.model

import kotlinx.serialization.Serializable
import app.serializers.PortalDtoSerializer

/**
 * Decoding uses PortalDtoSerializer instead of the generated enum serializer.
 */
@Serializable(with = PortalDtoSerializer::class)
enum class UserFootstepsProStatus {
    Declined,
    Approved,
    NotApplicable
}
