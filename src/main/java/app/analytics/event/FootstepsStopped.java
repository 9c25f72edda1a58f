/*
 * One analytics event type; INSTANCE carries the name "footsteps_stopped", the screen "Home
 * Screen" and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class FootstepsStopped extends AnalyticsEvent {
  public static final FootstepsStopped INSTANCE =
      new FootstepsStopped("footsteps_stopped", "Home Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // A FootstepsStopped built with any arguments equals INSTANCE; a FootstepsStarted never
      // does, since the check is on this exact class.
      if (obj instanceof FootstepsStopped) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 281294210;
  }

  @Override
  public String toString() {
    return "FootstepsStopped";
  }

  public FootstepsStopped(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
