/*
 * One analytics event type; INSTANCE holds the name "remove_beacon", the screen "Beacon Screen"
 * and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class RemoveBeacon extends AnalyticsEvent {
  public static final RemoveBeacon INSTANCE =
      new RemoveBeacon("remove_beacon", "Beacon Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Compares only the class, so equality and the constant hashCode below hold for any
      // constructor arguments.
      if (obj instanceof RemoveBeacon) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return -1790724522;
  }

  @Override
  public String toString() {
    return "RemoveBeacon";
  }

  public RemoveBeacon(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
