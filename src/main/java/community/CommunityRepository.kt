package community

import app.network.dto.EventCategoryDto
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.network.model.event.EventDetailsDto

/**
 * Community events: categories and details from the back end, nearby events from the geohash
 * index in Firestore. CommunityServiceRepositoryImpl implements it.
 */
interface CommunityRepository {
    suspend fun getEventCategories(): List<EventCategoryDto>

    fun getNearbyEvents(center: LatLng, radius: Double, eventCategories: List<String>, limit: Long): ArrayList<Any?>

    suspend fun getEventDetails(postId: String): List<EventDetailsDto>
}
