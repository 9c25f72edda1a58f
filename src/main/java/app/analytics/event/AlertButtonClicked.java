/*
 * One analytics event type whose shared INSTANCE carries the name "alert_button_clicked", the
 * screen "Home Screen" and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

/** Alert Button clicked */
public final class AlertButtonClicked extends AnalyticsEvent {
  public static final AlertButtonClicked INSTANCE =
      new AlertButtonClicked("alert_button_clicked", "Home Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Any AlertButtonClicked matches, whatever name, screen or properties it was built with, so
      // the fixed hashCode stays consistent with equals.
      if (obj instanceof AlertButtonClicked) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 1559596679;
  }

  @Override
  public String toString() {
    return "AlertButtonClicked";
  }

  public AlertButtonClicked(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
