package ui.communityfilters

import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import communityfilter.CommunityFilterEffect

/** Opens the location picker at [location]. */
data class UpdateLocationState(val location: LatLng?) : CommunityFilterEffect

/** The filters were applied; the community tab reloads with [config]. */
data class FiltersApplied(val config: CommunityFilterConfig) : CommunityFilterEffect

/** The picked location, or null to go back to the device's location. */
data class LocationChangedEvent(val location: LatLng?) : CommunityFilterEvent
