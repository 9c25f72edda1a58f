/*
 * Describes the navigation action that reopens the authorization pass code fragment with a new
 * screenMode. The mode given to the constructor is kept in a map, written into a fresh Bundle by
 * getArguments, and paired with a fixed action id. Equality compares only the mode, while hashing
 * and toString also include the action id.
 */
package app.passcode.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

/**
 * Navigation action that carries screenMode. getArguments() builds the argument Bundle and getActionId() gives the
 * action id.
 */
public final class PassCodeToAuthorizationDirections implements NavDirections {
    public final HashMap arguments = new HashMap();
    /**
     * The key is stored even when the mode is null, so getArguments() always writes a screenMode entry.
     */
    public PassCodeToAuthorizationDirections(AuthorizationPassCodeMode screenMode) {
        this.arguments.put("screenMode", screenMode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        // A new Bundle is built on each call, so changes to the returned Bundle do not touch this
        // object's map.
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("screenMode")) {
            AuthorizationPassCodeMode screenMode = (AuthorizationPassCodeMode) arguments.get("screenMode");
            // A null mode takes the Parcelable path even if the type is only Serializable, and
            // stores null under the key.
            if (Parcelable.class.isAssignableFrom(AuthorizationPassCodeMode.class) || screenMode == null) {
                // Class.cast of null returns null, so the null case reaches putParcelable without
                // a ClassCastException.
                __outBundle.putParcelable("screenMode", (Parcelable) Parcelable.class.cast(screenMode));
            } else if (Serializable.class.isAssignableFrom(AuthorizationPassCodeMode.class)) {
                __outBundle.putSerializable("screenMode", (Serializable) Serializable.class.cast(screenMode));
            } else {
                // Reached only for a non-null mode whose class is neither Parcelable nor
                // Serializable.
                throw new UnsupportedOperationException(AuthorizationPassCodeMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __outBundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_authorizationPassCodeFragment_to_authorizationPassCodeFragment;
    }

    @SuppressWarnings("unchecked")
    public AuthorizationPassCodeMode getScreenMode() {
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
        PassCodeToAuthorizationDirections that = (PassCodeToAuthorizationDirections) object;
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
        // Example: a null mode gives (31 + 0) * 31 + actionId, so any two null-mode instances hash
        // alike.
        return (31 + (getScreenMode() != null ? getScreenMode().hashCode() : 0)) * 31 + getActionId();
    }

    @Override
    public String toString() {
        return "ActionAuthorizationPassCodeFragmentToAuthorizationPassCodeFragment(actionId=" + getActionId() + "){"
            + "screenMode=" + getScreenMode()
            + "}";
    }
}
