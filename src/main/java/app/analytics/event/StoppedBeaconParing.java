/*
 * One analytics event type; INSTANCE holds the name "stopped_beacon_paring", the screen "Beacon
 * Screen" and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class StoppedBeaconParing extends AnalyticsEvent {
  public static final StoppedBeaconParing INSTANCE =
      new StoppedBeaconParing("stopped_beacon_paring", "Beacon Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Matches any StoppedBeaconParing regardless of its arguments, which keeps equals consistent
      // with the single constant hashCode below.
      if (obj instanceof StoppedBeaconParing) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 128382788;
  }

  @Override
  public String toString() {
    return "StoppedBeaconParing";
  }

  public StoppedBeaconParing(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
