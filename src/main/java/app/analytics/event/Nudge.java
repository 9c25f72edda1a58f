/*
 * One analytics event type; INSTANCE logs the name "nudge_clicked", not "nudge", on "Home Screen"
 * with null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

/** Nudge clicked */
public final class Nudge extends AnalyticsEvent {
  public static final Nudge INSTANCE = new Nudge("nudge_clicked", "Home Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      if (obj instanceof Nudge) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return -1371548563;
  }

  @Override
  public String toString() {
    // Returns the class name, which differs from the logged event name "nudge_clicked".
    return "Nudge";
  }

  public Nudge(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
