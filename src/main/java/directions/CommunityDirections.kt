package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.priveno.android.R
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import com.priveno.android.model.event.EventGeoHash

/** Opens the community filters with the current [config] (argument "filterConfig"). */
data class OpenFilterDirections(val config: CommunityFilterConfig) : NavDirections {
    override val actionId: Int = R.id.action_home_to_communityFilters

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("filterConfig", config) }
}

/** Opens the sheet of one event of the map (argument "event"). */
data class OpenEventsDirections(val geoHash: EventGeoHash) : NavDirections {
    override val actionId: Int = R.id.action_home_to_communityEvent

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("event", geoHash) }
}

/** Opens an event's detail screen with its comments (argument "hash"). */
data class OpenEventDetailDirections(val geoHash: EventGeoHash) : NavDirections {
    override val actionId: Int = R.id.action_home_to_eventDetail

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("hash", geoHash) }
}
