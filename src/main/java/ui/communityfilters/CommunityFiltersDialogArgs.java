/*
 * Holds the one required navigation argument of the community filters dialog, a filter config kept
 * in a map under the key filterConfig. Both factories read it from a Bundle or a SavedStateHandle
 * and throw IllegalArgumentException when the key is missing or maps to null, so an instance they
 * build has a non-null config. equals, hashCode and toString all read it through getFilterConfig.
 */
package ui.communityfilters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.priveno.android.model.communityFilter.CommunityFilterConfig;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public final class CommunityFiltersDialogArgs implements NavArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static CommunityFiltersDialogArgs fromBundle(@NonNull Bundle bundle) {
    CommunityFiltersDialogArgs __result = new CommunityFiltersDialogArgs();
    // The bundle needs this class's loader to unmarshal the app's own config type.
    bundle.setClassLoader(CommunityFiltersDialogArgs.class.getClassLoader());
    if (bundle.containsKey("filterConfig")) {
      CommunityFilterConfig filterConfig;
      // Rejects at run time a config type that a Bundle could not have stored; when it passes, the
      // stored object is cast back.
      if (Parcelable.class.isAssignableFrom(CommunityFilterConfig.class) || Serializable.class.isAssignableFrom(CommunityFilterConfig.class)) {
        filterConfig = (CommunityFilterConfig) bundle.get("filterConfig");
      } else {
        throw new UnsupportedOperationException(CommunityFilterConfig.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (filterConfig == null) {
        throw new IllegalArgumentException("Argument \"filterConfig\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("filterConfig", filterConfig);
    } else {
      throw new IllegalArgumentException("Required argument \"filterConfig\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static CommunityFiltersDialogArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    CommunityFiltersDialogArgs __result = new CommunityFiltersDialogArgs();
    if (!savedStateHandle.contains("filterConfig")) {
      throw new IllegalArgumentException("Required argument \"filterConfig\" is missing and does not have an android:defaultValue");
    }
    // Unlike fromBundle, no type check is made; the value is taken as stored.
    CommunityFilterConfig filterConfig = savedStateHandle.get("filterConfig");
    if (filterConfig == null) {
      throw new IllegalArgumentException("Argument \"filterConfig\" is marked as non-null but was passed a null value.");
    }
    __result.arguments.put("filterConfig", filterConfig);
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public CommunityFilterConfig getFilterConfig() {
    // Returns null only for an instance whose map never received the key, which neither factory
    // produces.
    return (CommunityFilterConfig) arguments.get("filterConfig");
  }

  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CommunityFiltersDialogArgs that = (CommunityFiltersDialogArgs) object;
    // Presence of the key is compared first, so an empty instance never equals one holding the
    // key, even if both configs read as null.
    if (arguments.containsKey("filterConfig") != that.arguments.containsKey("filterConfig")) {
      return false;
    }
    if (getFilterConfig() != null ? !getFilterConfig().equals(that.getFilterConfig()) : that.getFilterConfig() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, a null config gives 31 and any other gives 31 plus its hash.
    result = 31 * result + (getFilterConfig() != null ? getFilterConfig().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CommunityFiltersDialogArgs{"
        + "filterConfig=" + getFilterConfig()
        + "}";
  }
}
