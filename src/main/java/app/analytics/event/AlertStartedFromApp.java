/*
 * One analytics event type; the shared INSTANCE carries the name "alert_started_from_app", the
 * screen "Home Screen" and no properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

/** An alert started from app */
public final class AlertStartedFromApp extends AnalyticsEvent {
  public static final AlertStartedFromApp INSTANCE =
      new AlertStartedFromApp("alert_started_from_app", "Home Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      if (obj instanceof AlertStartedFromApp) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    // A constant hash fits equals, which treats every AlertStartedFromApp as equal regardless of
    // its constructor arguments.
    return -1075750236;
  }

  @Override
  public String toString() {
    return "AlertStartedFromApp";
  }

  public AlertStartedFromApp(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
