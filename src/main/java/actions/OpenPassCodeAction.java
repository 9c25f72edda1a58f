/*
 * Describes a navigation step whose constructor sets the screenMode argument to CheckOldPassword.
 * getArguments packs that argument into a Bundle for the navigation library. equals, hashCode and
 * toString all read screenMode back through getScreenMode, so two instances with matching
 * screenMode entries are equal and hash alike.
 */
package actions;

import android.os.Bundle;
import android.os.Parcelable;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode;

import androidx.navigation.NavDirections;
import util.FormatUtils;

import java.io.Serializable;
import java.util.HashMap;

public final class OpenPassCodeAction implements NavDirections {

    /**
     * The constructor puts screenMode here by that key. getArguments, getScreenMode and equals all
     * look it up under the same key, so a renamed key must change in every place.
     */
    public final HashMap arguments = new HashMap();

    @Override
    public final int getActionId() {
        return R.id.action_settings_to_openPassCodeFragment;
    }

    public OpenPassCodeAction() {
        this.arguments.put("screenMode", AuthorizationPassCodeMode.CheckOldPassword);
    }

    @Override
    public final Bundle getArguments() {
        Bundle __outBundle = new Bundle();
        if (this.arguments.containsKey("screenMode")) {
            AuthorizationPassCodeMode screenMode = (AuthorizationPassCodeMode) this.arguments.get("screenMode");
            // Chooses putParcelable when the enum type implements Parcelable or the value is null,
            // since a null can be stored either way. Otherwise it uses putSerializable if the type
            // is Serializable, and throws UnsupportedOperationException if it is neither.
            if (Parcelable.class.isAssignableFrom(AuthorizationPassCodeMode.class) || screenMode == null) {
                __outBundle.putParcelable("screenMode", (Parcelable) Parcelable.class.cast(screenMode));
            } else if (Serializable.class.isAssignableFrom(AuthorizationPassCodeMode.class)) {
                __outBundle.putSerializable("screenMode", (Serializable) Serializable.class.cast(screenMode));
            } else {
                throw new UnsupportedOperationException(AuthorizationPassCodeMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __outBundle;
    }

    public final AuthorizationPassCodeMode getScreenMode() {
        return (AuthorizationPassCodeMode) this.arguments.get("screenMode");
    }

    public final String toString() {
        return "OpenPassCodeFragment(actionId=" + R.id.action_settings_to_openPassCodeFragment + "){screenMode=" + getScreenMode() + "}";
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object)
            return true;
        if (object != null && this.getClass() == object.getClass()) {
            OpenPassCodeAction that = (OpenPassCodeAction) object;
            // Both instances must have the key or both lack it. After that, the values are
            // compared with null equal only to null.
            if (this.arguments.containsKey("screenMode") == that.arguments.containsKey("screenMode")) {
                return this.getScreenMode() != null ? this.getScreenMode().equals(that.getScreenMode()) : that.getScreenMode() == null;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the screenMode hash (0 for null) with the constant action id using combineHash
        // and multiplier 31. Because the action id never varies, equal screenMode values give
        // equal hashes, as equals requires.
        return FormatUtils.combineHash(31, getScreenMode() != null ? getScreenMode().hashCode() : 0, 31, R.id.action_settings_to_openPassCodeFragment);
    }
}
