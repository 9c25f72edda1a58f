/*
 * The community-event sheet's types: CommunityEventState is what the sheet shows,
 * CommunityEventEffect is one-time work, and UiAction is the taps it hands on. The args class
 * carries the event to open as a parcelable under the key "event".
 */
package eventdialog

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.priveno.android.model.event.Event
import com.priveno.android.model.event.EventGeoHash

/** State of the community-event sheet. */
sealed interface CommunityEventState {
    object Loading : CommunityEventState

    data class Loaded(val details: Event) : CommunityEventState

    data class Error(val message: String) : CommunityEventState
}

/** One-off effects of the community-event sheet. */
interface CommunityEventEffect {
    data class Share(val details: Event) : CommunityEventEffect

    object Close : CommunityEventEffect

    /** Opens the event's detail screen with its comments. */
    data class OpenComments(val eventId: String) : CommunityEventEffect

    data class ShowOnMap(val event: Event) : CommunityEventEffect

    data class Comment(val text: String) : CommunityEventEffect

    /** Reports the event [id] as inappropriate. */
    data class Report(val id: String) : CommunityEventEffect

    object HideDialog : CommunityEventEffect

    object ShowDialog : CommunityEventEffect

    data class ShowImage(val imageUrl: String) : CommunityEventEffect

    object OpenVideoFullScreen : CommunityEventEffect
}

/** Taps on the community-event sheet, handed to CommunityEventDialogViewModel.handleEvent. */
sealed interface UiAction {
    object Share : UiAction

    object Back : UiAction

    object ShowComments : UiAction

    object ShowOnMap : UiAction

    object Like : UiAction

    data class Comment(val text: String) : UiAction

    object Report : UiAction
}

/** Arguments of the community-event sheet: the [event] (key "event") to show. */
data class CommunityEventDialogFragmentArgs(val event: EventGeoHash) : NavArgs {
    /**
     * Writes the same key that fromBundle and fromSavedStateHandle read, so a round trip gives
     * back an equal args object.
     */
    fun toBundle(): Bundle = Bundle().apply { putParcelable("event", event) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommunityEventDialogFragmentArgs {
            // The class loader must be set before the read so that the parcelable EventGeoHash can
            // be unmarshalled from the bundle.
            bundle.classLoader = CommunityEventDialogFragmentArgs::class.java.classLoader
            // A missing key fails here. A key that is present but holds null passes this check and
            // fails at requireNotNull. Both throw IllegalArgumentException.
            require(bundle.containsKey("event")) { "Required argument \"event\" is missing and does not have an android:defaultValue" }
            @Suppress("DEPRECATION")
            return CommunityEventDialogFragmentArgs(requireNotNull(bundle.getParcelable<EventGeoHash>("event")))
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CommunityEventDialogFragmentArgs {
            // Makes the same two checks as fromBundle, but on the saved state.
            require(savedStateHandle.contains("event")) { "Required argument \"event\" is missing and does not have an android:defaultValue" }
            return CommunityEventDialogFragmentArgs(requireNotNull(savedStateHandle.get<EventGeoHash>("event")))
        }
    }
}
