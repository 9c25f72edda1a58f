/*
 * Holds an event detail screen's navigation arguments: one required EventGeoHash under the key
 * hash, kept in a HashMap. fromBundle and fromSavedStateHandle throw IllegalArgumentException when
 * the key is absent or its value is null, so an instance from either starts with a non-null hash.
 * equals, hashCode and toString depend only on that entry.
 */
package eventdetail;

import android.os.Bundle;
import android.os.Parcelable;

import com.priveno.android.model.event.EventGeoHash;

import java.io.Serializable;
import java.util.HashMap;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

public final class EventDetailFragmentArgs implements NavArgs {

    /**
     * The only key used is hash; with the public constructor the map stays empty and getHash
     * returns null.
     */
    public final HashMap arguments = new HashMap();


    public EventDetailFragmentArgs() {
    }

    public static EventDetailFragmentArgs fromBundle(Bundle bundle) {
        EventDetailFragmentArgs navArgsFragment = new EventDetailFragmentArgs();
        // Setting the class loader first lets the bundle unmarshal the app's EventGeoHash class.
        bundle.setClassLoader(EventDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("hash")) {
            EventGeoHash hash;

            // This tests the declared class, not the stored value, so the outcome is the same for
            // every bundle.
            if (Parcelable.class.isAssignableFrom(EventGeoHash.class) || Serializable.class.isAssignableFrom(EventGeoHash.class)) {
                hash = (EventGeoHash) bundle.get("hash");
            } else {
                throw new UnsupportedOperationException(EventGeoHash.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (hash == null) {
                throw new IllegalArgumentException("Argument \"hash\" is marked as non-null but was passed a null value.");
            }
            navArgsFragment.arguments.put("hash", hash);
        } else {
            throw new IllegalArgumentException("Required argument \"hash\" is missing and does not have an android:defaultValue");
        }
        return navArgsFragment;
    }

    /**
     * Rebuilds the args from a view model's saved state, with the same checks as fromBundle.
     */
    public static EventDetailFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        EventDetailFragmentArgs navArgsFragment = new EventDetailFragmentArgs();
        if (!savedStateHandle.contains("hash")) {
            throw new IllegalArgumentException("Required argument \"hash\" is missing and does not have an android:defaultValue");
        }
        EventGeoHash hash = savedStateHandle.get("hash");
        if (hash == null) {
            throw new IllegalArgumentException("Argument \"hash\" is marked as non-null but was passed a null value.");
        }
        navArgsFragment.arguments.put("hash", hash);
        return navArgsFragment;
    }

    public final EventGeoHash getHash() {
        return (EventGeoHash) arguments.get("hash");
    }

    public final boolean equals(Object object) {
        boolean z = true;
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            z = false;
        } else {
            EventDetailFragmentArgs that = (EventDetailFragmentArgs) object;
            // Key presence is compared first, so empty args differ from args holding a hash;
            // otherwise hashes are compared with equals, and two nulls count as equal.
            if (arguments.containsKey("hash") != that.arguments.containsKey("hash")) {
                z = false;
            } else if (getHash() != null) {
                if (!getHash().equals(that.getHash())) {
                    z = false;
                }
            } else if (that.getHash() != null) {
                z = false;
            }
        }
        return z;
    }

    public final int hashCode() {
        // Example: a null hash gives 31; otherwise the result is 31 plus the hash's hashCode,
        // wrapping on int overflow.
        return 31 + (getHash() != null ? getHash().hashCode() : 0);
    }

    public final String toString() {
        return "EventDetailFragmentArgs{hash=" + getHash() + "}";
    }
}
