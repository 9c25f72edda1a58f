/*
 * Describes one navigation action that carries a LocationPickerConfig under the key pickerConfig
 * and supplies a fixed action id. The config is held in the arguments map from construction on.
 * getArguments copies it into a fresh Bundle on every call. equals and hashCode depend only on the
 * presence and value of that config, plus the fixed action id in the hash.
 */
package app.events;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.priveno.android.R;
import com.priveno.android.model.locationPicker.LocationPickerConfig;

import java.io.Serializable;
import java.util.HashMap;

import util.FormatUtils;

public final class ActionAddMediaToLocationPicker implements NavDirections {
    /**
     * Raw map keyed by argument name. The constructor always puts pickerConfig, even when the
     * value is null, so the key is present from construction on.
     */
    public final HashMap arguments = new HashMap();

    public ActionAddMediaToLocationPicker(LocationPickerConfig locationPickerConfig) {
        this.arguments.put("pickerConfig", locationPickerConfig);
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("pickerConfig")) {
            LocationPickerConfig locationPickerConfig = (LocationPickerConfig) this.arguments.get("pickerConfig");
            // The check is on the declared class, not the value. If LocationPickerConfig
            // implements Parcelable it is stored as a Parcelable, and a null config is also stored
            // through putParcelable. Serializable is tried only when the class is not Parcelable,
            // and a class that is neither throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(LocationPickerConfig.class) || locationPickerConfig == null) {
                bundle.putParcelable("pickerConfig", (Parcelable) Parcelable.class.cast(locationPickerConfig));
            } else if (Serializable.class.isAssignableFrom(LocationPickerConfig.class)) {
                bundle.putSerializable("pickerConfig", (Serializable) Serializable.class.cast(locationPickerConfig));
            } else {
                throw new UnsupportedOperationException(LocationPickerConfig.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.actionAddMediaFragmentToLocationPickerFragment;
    }

    public final LocationPickerConfig getPickerConfig() {
        return (LocationPickerConfig) this.arguments.get("pickerConfig");
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ActionAddMediaToLocationPicker.class == obj.getClass()) {
            ActionAddMediaToLocationPicker actionAddMediaToLocationPicker = (ActionAddMediaToLocationPicker) obj;
            // Two actions differ when only one holds the key, even though both would then return
            // null from getPickerConfig.
            if (this.arguments.containsKey("pickerConfig") != actionAddMediaToLocationPicker.arguments.containsKey("pickerConfig")) {
                return false;
            }
            if (getPickerConfig() == null ? actionAddMediaToLocationPicker.getPickerConfig() == null : getPickerConfig().equals(actionAddMediaToLocationPicker.getPickerConfig())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines the config hash, using 0 for a null config, with the action id resource through
        // FormatUtils.combineHash. This matches equals, which treats two null configs as equal.
        return FormatUtils.combineHash(31, getPickerConfig() != null ? getPickerConfig().hashCode() : 0, 31, R.id.actionAddMediaFragmentToLocationPickerFragment);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The action id in this text is a fixed literal, not read from R.id at run time.
        return "ActionAddMediaFragmentToLocationPickerFragment(actionId=2131361844){pickerConfig=" + getPickerConfig() + "}";
    }
}
