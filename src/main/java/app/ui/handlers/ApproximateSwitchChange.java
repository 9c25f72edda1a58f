/*
 * Immutable callback value that carries one on/off flag, and bases equality, hashing and its text
 * form on that flag alone.
 */
package app.ui.handlers;

public final class ApproximateSwitchChange
  implements ContinuationCallback
{
  public final boolean isOn;
  
  public ApproximateSwitchChange(boolean isOn)
  {
    this.isOn = isOn;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ApproximateSwitchChange)) {
      return false;
    }
    ApproximateSwitchChange change = (ApproximateSwitchChange)other;
    return this.isOn == change.isOn;
  }
  
  @Override
  public final int hashCode()
  {
    // 1231 and 1237 are the values Boolean.hashCode uses, so equal flags always give equal hashes.
    return this.isOn ? 1231 : 1237;
  }
  
  @Override
  public final String toString()
  {
    return "OnApproximateSwitchChange(isOn=" + this.isOn + ")";
  }
}
