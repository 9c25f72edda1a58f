/*
 * Holds the pass code fragment's one required navigation argument, screenMode, in a map and
 * rebuilds it from either a Bundle or a SavedStateHandle. Both factory methods throw when the key
 * is absent or maps to null, so any instance they return holds a non-null mode. Equality, hashing
 * and the string form depend only on that mode.
 */
package app.passcode.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode;

import java.io.Serializable;
import java.util.HashMap;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

public final class PassCodeFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static PassCodeFragmentArgs fromBundle(Bundle bundle) {
        PassCodeFragmentArgs passCodeFragmentArgs = new PassCodeFragmentArgs();
        // Sets this class's loader on the bundle before reading, so a stored
        // AuthorizationPassCodeMode can be resolved when it is unpacked.
        bundle.setClassLoader(PassCodeFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("screenMode")) {
            // This tests the class, not the value. If AuthorizationPassCodeMode were neither
            // Parcelable nor Serializable, every bundle holding the key would fail with
            // UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(AuthorizationPassCodeMode.class)
                    || Serializable.class.isAssignableFrom(AuthorizationPassCodeMode.class)) {
                AuthorizationPassCodeMode authorizationPassCodeMode =
                    (AuthorizationPassCodeMode) bundle.get("screenMode");
                if (authorizationPassCodeMode == null) {
                    throw new IllegalArgumentException(
                        "Argument \"screenMode\" is marked as non-null but was passed a null value.");
                }
                passCodeFragmentArgs.arguments.put("screenMode",
                    authorizationPassCodeMode);
            } else {
                throw new UnsupportedOperationException(
                    AuthorizationPassCodeMode.class.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException(
                "Required argument \"screenMode\" is missing and does not have an android:defaultValue");
        }
        return passCodeFragmentArgs;
    }

    /** Reads the same required screenMode argument from a view model's saved state. */
    public static PassCodeFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        PassCodeFragmentArgs passCodeFragmentArgs = new PassCodeFragmentArgs();
        if (!savedStateHandle.contains("screenMode")) {
            throw new IllegalArgumentException(
                "Required argument \"screenMode\" is missing and does not have an android:defaultValue");
        }
        // No class test is made here; the value is cast to the mode type on assignment, so a value
        // of another type fails with ClassCastException.
        AuthorizationPassCodeMode authorizationPassCodeMode = savedStateHandle.get("screenMode");
        if (authorizationPassCodeMode == null) {
            throw new IllegalArgumentException(
                "Argument \"screenMode\" is marked as non-null but was passed a null value.");
        }
        passCodeFragmentArgs.arguments.put("screenMode", authorizationPassCodeMode);
        return passCodeFragmentArgs;
    }

    public AuthorizationPassCodeMode getScreenMode() {
        // Returns null when the map has no screenMode entry, as for an instance made with the
        // default constructor.
        return (AuthorizationPassCodeMode) arguments.get("screenMode");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PassCodeFragmentArgs that = (PassCodeFragmentArgs) object;
        // Key presence is compared first, so an empty map and a map holding a null mode count as
        // different.
        if (arguments.containsKey("screenMode") != that.arguments.containsKey("screenMode")) {
            return false;
        }
        if (getScreenMode() != null ? !getScreenMode().equals(that.getScreenMode()) : that.getScreenMode() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts from 1, so a missing or null mode hashes to 31 and any other mode hashes to 31
        // plus its own hash.
        result = 31 * result + (getScreenMode() != null ? getScreenMode().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuthorizationPassCodeFragmentArgs{"
            + "screenMode=" + getScreenMode()
            + "}";
    }
}
