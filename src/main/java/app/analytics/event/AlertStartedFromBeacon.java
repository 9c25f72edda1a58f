/*
 * One analytics event type whose INSTANCE is the ready-made event "alert_started_from_beacon" on
 * "Home Screen", with properties left null.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

/** An alert from beacon started */
public final class AlertStartedFromBeacon extends AnalyticsEvent {
  public static final AlertStartedFromBeacon INSTANCE =
      new AlertStartedFromBeacon("alert_started_from_beacon", "Home Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      if (obj instanceof AlertStartedFromBeacon) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 1388804321;
  }

  @Override
  public String toString() {
    // Returns the class name only, so logs show neither the event name nor the screen passed to
    // the constructor.
    return "AlertStartedFromBeacon";
  }

  public AlertStartedFromBeacon(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
