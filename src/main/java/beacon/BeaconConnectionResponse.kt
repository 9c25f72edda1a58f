package beacon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's answer to adding a beacon: whether this account may connect to it.
 */
@Serializable
data class BeaconConnectionResponse(
    @SerialName("allow_beacon_connection")
    val allowBeaconConnection: Boolean = false,
)
