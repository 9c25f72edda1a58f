/*
 * One analytics event type; INSTANCE carries the name "footsteps_started", the screen "Home
 * Screen" and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

/** Footsteps started */
public final class FootstepsStarted extends AnalyticsEvent {
  public static final FootstepsStarted INSTANCE =
      new FootstepsStarted("footsteps_started", "Home Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      if (obj instanceof FootstepsStarted) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Fixed value for all instances, matching equals, which compares only the class and never the
    // name, screen or properties.
    return 268428342;
  }

  @Override
  public String toString() {
    return "FootstepsStarted";
  }

  public FootstepsStarted(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
