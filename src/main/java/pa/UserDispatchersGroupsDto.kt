/*
 * Wraps a dispatcher list decoded by a custom serializer and converts each entry, keeping its
 * order, into a Dispatcher; an empty list gives an empty result.
 */
package pa

import com.priveno.android.model.businessPortal.Dispatcher
import kotlinx.serialization.Serializable
import app.serializers.UserDispatchersGroupsDtoSerializer

@Serializable(with = UserDispatchersGroupsDtoSerializer::class)
data class UserDispatchersGroupsDto(
    val dispatchers: List<UserDispatcherDto>
) {
    fun toDispatcherList(): List<Dispatcher> {
        return dispatchers
            .map {
                it.toDispatcher()
            }
    }
}
