/*
 * One analytics event type whose INSTANCE logs "logout" on "Logout Screen" with null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class Logout extends AnalyticsEvent {
  /**
   * Logout
   */
  public static final Logout INSTANCE = new Logout("logout", "Logout Screen", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // The class is final, so this instanceof check means exactly a Logout; its fields are never
      // compared.
      if (obj instanceof Logout) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 368965752;
  }

  @Override
  public String toString() {
    return "Logout";
  }

  public Logout(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
