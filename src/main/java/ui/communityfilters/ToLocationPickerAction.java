/*
 * Describes navigation from the community filters screen to the location picker, carrying one
 * picker config under the key pickerConfig. getArguments packs that config into a Bundle, as a
 * Parcelable when its class allows, and getActionId gives the navigation action's resource id,
 * while equals, hashCode and toString cover the config and that id.
 */
package ui.communityfilters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.priveno.android.R;
import com.priveno.android.model.locationPicker.LocationPickerConfig;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import util.FormatUtils;

public final class ToLocationPickerAction implements NavDirections {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public ToLocationPickerAction(@NonNull LocationPickerConfig pickerConfig) {
    // Stores the config under the same key that getArguments and getPickerConfig read.
    this.arguments.put("pickerConfig", pickerConfig);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("pickerConfig")) {
      LocationPickerConfig pickerConfig = (LocationPickerConfig) arguments.get("pickerConfig");
      // A null config takes the Parcelable branch whatever its class, so the bundle holds null
      // under the key.
      if (Parcelable.class.isAssignableFrom(LocationPickerConfig.class) || pickerConfig == null) {
        __result.putParcelable("pickerConfig", (Parcelable) Parcelable.class.cast(pickerConfig));
      } else if (Serializable.class.isAssignableFrom(LocationPickerConfig.class)) {
        __result.putSerializable("pickerConfig", (Serializable) Serializable.class.cast(pickerConfig));
      } else {
        throw new UnsupportedOperationException(LocationPickerConfig.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_communityFiltersFragment_to_locationPickerFragment;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public LocationPickerConfig getPickerConfig() {
    return (LocationPickerConfig) arguments.get("pickerConfig");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ToLocationPickerAction that = (ToLocationPickerAction) object;
    if (arguments.containsKey("pickerConfig") != that.arguments.containsKey("pickerConfig")) {
      return false;
    }
    // The action id is not compared, because both objects are of this class and return the same
    // id.
    if (getPickerConfig() != null ? !getPickerConfig().equals(that.getPickerConfig()) : that.getPickerConfig() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return FormatUtils.combineHash(31, getPickerConfig() != null ? getPickerConfig().hashCode() : 0, 31, getActionId());
  }

  @Override
  public String toString() {
    return "ActionCommunityFiltersFragmentToLocationPickerFragment(actionId=" + getActionId() + "){"
        + "pickerConfig=" + getPickerConfig()
        + "}";
  }
}
