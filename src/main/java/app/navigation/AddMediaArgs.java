/*
 * Carries a non-null EventCategory for the navigation action whose id getActionId returns. The
 * constructor checks the category and stores it in the argument map. getArguments copies it into a
 * Bundle as a Parcelable or Serializable, and getCategory reads it back from the map. equals and
 * hashCode compare only the category and the fixed action id.
 */
package app.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import com.priveno.android.R;
import com.priveno.android.model.event.EventCategory;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The same id appears in getActionId(), hashCode and toString; change all three together.
 */
public final class AddMediaArgs implements NavDirections {

    /**
     * Raw map from argument name to value; only the key "category" is written in this class, and
     * the getters cast its value back to EventCategory.
     */
    public final HashMap arguments;

    public AddMediaArgs(EventCategory category) {
        this.arguments = new HashMap();
        if (category == null) {
            throw new IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("category", category);
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("category")) {
            EventCategory eventCategory = (EventCategory) this.arguments.get("category");
            // The test is on the class, not the value, so every instance takes the same branch. An
            // enum without Parcelable falls to putSerializable, because Enum implements
            // Serializable. A null value goes down the Parcelable branch, where casting null
            // succeeds.
            if (Parcelable.class.isAssignableFrom(EventCategory.class) || eventCategory == null) {
                bundle.putParcelable("category", (Parcelable) Parcelable.class.cast(eventCategory));
            } else if (Serializable.class.isAssignableFrom(EventCategory.class)) {
                bundle.putSerializable("category", (Serializable) Serializable.class.cast(eventCategory));
            } else {
                throw new UnsupportedOperationException(EventCategory.class.getName()
                        .concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_reportGuidelinesFragment_to_addMediaFragment;
    }

    public final EventCategory getCategory() {
        return (EventCategory) this.arguments.get("category");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AddMediaArgs addMediaArgs = (AddMediaArgs) object;
        // Key presence is compared first, so an instance whose key was removed from the public map
        // differs from one holding a null-valued entry.
        if (this.arguments.containsKey("category") != addMediaArgs.arguments.containsKey("category")) {
            return false;
        }
        if (getCategory() != null) {
            if (!getCategory()
                    .equals(addMediaArgs.getCategory())) {
                return false;
            }
        } else if (addMediaArgs.getCategory() != null) {
            return false;
        }

        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // With category hash h the result is (31 + h) * 31 + actionId, so h = 0 gives 961 +
        // actionId; int overflow wraps silently.
        return (31 + (getCategory() != null ? getCategory().hashCode() : 0)) * 31 + R.id.action_reportGuidelinesFragment_to_addMediaFragment;
    }

    @Override
    public final String toString() {
        return "ActionReportGuidelinesFragmentToAddMediaFragment(actionId=" + R.id.action_reportGuidelinesFragment_to_addMediaFragment + "){category=" + getCategory() + "}";
    }
}
