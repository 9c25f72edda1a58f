/*
 * One analytics event type; INSTANCE holds the name "started_beacon_paring", spelled as in the
 * class name, the screen "Beacon Screen" and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class StartedBeaconParing extends AnalyticsEvent {
  public static final StartedBeaconParing INSTANCE =
      new StartedBeaconParing("started_beacon_paring", "Beacon Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Only the class matters, so any StartedBeaconParing equals INSTANCE and shares its fixed
      // hash.
      if (obj instanceof StartedBeaconParing) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return -923912200;
  }

  @Override
  public String toString() {
    return "StartedBeaconParing";
  }

  public StartedBeaconParing(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
