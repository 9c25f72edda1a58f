/*
 * One analytics event type; its shared INSTANCE logs "alert_ended" under "Home Screen" with null
 * properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

/** Alert Ended event */
public final class AlertEnded extends AnalyticsEvent {
  public static final AlertEnded INSTANCE = new AlertEnded("alert_ended", "Home Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Equality checks only the class, so instances built with other arguments still equal
      // INSTANCE and hash alike.
      if (obj instanceof AlertEnded) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 197166764;
  }

  @Override
  public String toString() {
    return "AlertEnded";
  }

  public AlertEnded(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
