package com.priveno.android.network.model.notification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded under the snake_case SerialName keys, not the property names; latestTrackId and
 * organizationId may be null.
 */
@Serializable
class SendPushFootstepsNotificationRequestDto(
    @SerialName("is_footsteps_on")
    val isFootstepsOn: Boolean,
    @SerialName("latest_track_id")
    val latestTrackId: String?,
    @SerialName("organization_id")
    val organizationId: String?,
) {
}
