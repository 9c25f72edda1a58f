/*
 * Navigation arguments for the location picker dialog, holding one required pickerConfig entry in
 * a map. Instances are built from a Bundle or from a SavedStateHandle, and both factories reject a
 * missing key or a null value. The getter, equality, hash and string form all read that single
 * entry.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.os.Parcelable;

import com.priveno.android.model.locationPicker.LocationPickerConfig;

import androidx.navigation.NavArgs;
import androidx.lifecycle.SavedStateHandle;

import java.io.Serializable;
import java.util.HashMap;

public final class LocationPickerDialogArgs
  implements NavArgs
{
  /**
   * The factories write only the pickerConfig key into this map.
   */
  public final HashMap arguments = new HashMap();
  
  public static LocationPickerDialogArgs fromBundle(Bundle bundle)
  {
    LocationPickerDialogArgs args = new LocationPickerDialogArgs();
    // The class loader lets the bundle unparcel the app's LocationPickerConfig class when get is
    // called.
    bundle.setClassLoader(LocationPickerDialogArgs.class.getClassLoader());
    if (!bundle.containsKey("pickerConfig")) {
      throw new IllegalArgumentException("Required argument \"pickerConfig\" is missing and does not have an android:defaultValue");
    }
    // This tests the class, not the stored value, so it passes or fails the same way for every
    // bundle.
    if (!Parcelable.class.isAssignableFrom(LocationPickerConfig.class)
        && !Serializable.class.isAssignableFrom(LocationPickerConfig.class)) {
      throw new UnsupportedOperationException(LocationPickerConfig.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    // The cast throws ClassCastException if the key holds a different type.
    LocationPickerConfig config = (LocationPickerConfig)bundle.get("pickerConfig");
    if (config == null) {
      throw new IllegalArgumentException("Argument \"pickerConfig\" is marked as non-null but was passed a null value.");
    }
    args.arguments.put("pickerConfig", config);
    return args;
  }
  
  public static LocationPickerDialogArgs fromSavedStateHandle(SavedStateHandle savedStateHandle)
  {
    LocationPickerDialogArgs args = new LocationPickerDialogArgs();
    if (!savedStateHandle.contains("pickerConfig")) {
      throw new IllegalArgumentException("Required argument \"pickerConfig\" is missing and does not have an android:defaultValue");
    }
    // Unlike fromBundle, no class loader is set and no type check is made here, because the
    // generic get result is assigned straight to LocationPickerConfig.
    LocationPickerConfig config = savedStateHandle.get("pickerConfig");
    if (config == null) {
      throw new IllegalArgumentException("Argument \"pickerConfig\" is marked as non-null but was passed a null value.");
    }
    args.arguments.put("pickerConfig", config);
    return args;
  }
  
  public final LocationPickerConfig getPickerConfig()
  {
    // Returns null on an instance made with the constructor, because nothing is put into the map
    // until a factory runs.
    return (LocationPickerConfig)this.arguments.get("pickerConfig");
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if ((other == null) || (LocationPickerDialogArgs.class != other.getClass())) {
      return false;
    }
    LocationPickerDialogArgs that = (LocationPickerDialogArgs)other;
    // Two instances differ when only one of them holds the key, even if both configs read as null.
    if (this.arguments.containsKey("pickerConfig") != that.arguments.containsKey("pickerConfig")) {
      return false;
    }
    if (getPickerConfig() != null ? !getPickerConfig().equals(that.getPickerConfig()) : that.getPickerConfig() != null) {
      return false;
    }
    return true;
  }
  
  @Override
  public final int hashCode()
  {
    // This is 31 times a seed of 1 plus the config hash, so a null config gives 31.
    return 31 + (getPickerConfig() != null ? getPickerConfig().hashCode() : 0);
  }
  
  @Override
  public final String toString()
  {
    return "LocationPickerDialogArgs{pickerConfig=" + getPickerConfig() + "}";
  }
}
