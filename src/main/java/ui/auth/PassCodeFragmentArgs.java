/*
 * Navigation directions for the action to the pass-code fragment, carrying a single screenMode
 * argument that the constructor fixes to Create. getArguments puts the mode into a Bundle as a
 * Parcelable or a Serializable, depending on which interface the mode's type implements. equals,
 * hashCode and toString are derived from the mode and the action id.
 */
package ui.auth;

import android.os.Bundle;
import android.os.Parcelable;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode;

import util.FormatUtils;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

public final class PassCodeFragmentArgs implements NavDirections {
    /**
     * Keyed by argument name. The only key ever written is "screenMode".
     */
    public final HashMap arguments;

    public PassCodeFragmentArgs() {
        final AuthorizationPassCodeMode mode = AuthorizationPassCodeMode.Create;
        this.arguments = new HashMap();
        this.arguments.put("screenMode", mode);
    }

    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("screenMode")) {
            AuthorizationPassCodeMode mode = (AuthorizationPassCodeMode)this.arguments.get("screenMode");
            // A null mode takes the Parcelable branch, because casting null never fails, and is
            // stored as null under the key.
            if (Parcelable.class.isAssignableFrom(AuthorizationPassCodeMode.class) || mode == null) {
                bundle.putParcelable("screenMode", (Parcelable)Parcelable.class.cast(mode));
            } else if (Serializable.class.isAssignableFrom(AuthorizationPassCodeMode.class)) {
                // Java enums implement Serializable, so an enum type that is not Parcelable is
                // stored here.
                bundle.putSerializable("screenMode", (Serializable)Serializable.class.cast(mode));
            } else {
                throw new UnsupportedOperationException(AuthorizationPassCodeMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }

        return bundle;
    }

    public int getActionId() {
        return R.id.toPassCodeFragment;
    }

    public AuthorizationPassCodeMode getScreenMode() {
        return (AuthorizationPassCodeMode)this.arguments.get("screenMode");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            PassCodeFragmentArgs that = (PassCodeFragmentArgs)other;
            // Differing presence of the key makes two instances unequal, even when both return a
            // null mode.
            if (this.arguments.containsKey("screenMode") != that.arguments.containsKey("screenMode")) {
                return false;
            } else {
                return this.getScreenMode() != null ? this.getScreenMode().equals(that.getScreenMode()) : that.getScreenMode() == null;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int screenModeHash = this.getScreenMode() != null ? this.getScreenMode().hashCode() : 0;
        // Mixes the mode's hash (0 for null) with the action id through FormatUtils.combineHash.
        return FormatUtils.combineHash(31, screenModeHash, 31, R.id.toPassCodeFragment);
    }

    public String toString() {
        return "ToPassCodeFragment(actionId=" + R.id.toPassCodeFragment + "){screenMode=" + this.getScreenMode() + "}";
    }
}
