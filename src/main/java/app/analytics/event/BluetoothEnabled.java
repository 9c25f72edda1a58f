/*
 * One analytics event type; INSTANCE holds the name "bluetooth_enabled" and the screen "Beacon
 * Screen", with null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

/**
 * Fired when bluetooth is enabled
 */
public final class BluetoothEnabled extends AnalyticsEvent {
  public static final BluetoothEnabled INSTANCE =
      new BluetoothEnabled("bluetooth_enabled", "Beacon Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Type alone decides equality: a BluetoothEnabled built with any other name, screen or
      // properties still equals INSTANCE and shares its hash.
      if (obj instanceof BluetoothEnabled) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 1666003489;
  }

  @Override
  public String toString() {
    return "BluetoothEnabled";
  }

  public BluetoothEnabled(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
