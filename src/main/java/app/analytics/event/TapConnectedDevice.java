/*
 * One analytics event type; INSTANCE holds the name "tap_connected_device", the screen "Beacon
 * Screen" and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class TapConnectedDevice extends AnalyticsEvent {
  public static final TapConnectedDevice INSTANCE =
      new TapConnectedDevice("tap_connected_device", "Beacon Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      if (obj instanceof TapConnectedDevice) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return -416407926;
  }

  @Override
  public String toString() {
    // Gives the class name only; neither the event name nor the screen is included in the text.
    return "TapConnectedDevice";
  }

  public TapConnectedDevice(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
