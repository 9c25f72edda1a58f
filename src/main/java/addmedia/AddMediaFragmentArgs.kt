/*
 * Carries the event category into the add-media screen, writing it to a Bundle under the key
 * "category" and reading it back from a Bundle or a SavedStateHandle. Both readers throw
 * IllegalArgumentException when the key is absent or holds null.
 */
package addmedia

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.priveno.android.model.event.EventCategory

/** Arguments of the add-media screen: the event [category] (key "category"). */
data class AddMediaFragmentArgs(val category: EventCategory) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("category", category) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddMediaFragmentArgs {
            // The bundle's class loader is set before reading, so the Parcelable EventCategory can
            // be rebuilt with this app's classes.
            bundle.classLoader = AddMediaFragmentArgs::class.java.classLoader
            require(bundle.containsKey("category")) { "Required argument \"category\" is missing and does not have an android:defaultValue" }
            // The one-argument getParcelable is deprecated on newer API levels; a key that is
            // present but holds null fails requireNotNull.
            @Suppress("DEPRECATION")
            return AddMediaFragmentArgs(requireNotNull(bundle.getParcelable<EventCategory>("category")))
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddMediaFragmentArgs {
            require(savedStateHandle.contains("category")) { "Required argument \"category\" is missing and does not have an android:defaultValue" }
            return AddMediaFragmentArgs(requireNotNull(savedStateHandle.get<EventCategory>("category")))
        }
    }
}
