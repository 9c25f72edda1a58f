/*
 * One analytics event type; INSTANCE holds the name "signUp", the screen "Confirm Passcode Screen"
 * and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class SignUp extends AnalyticsEvent {
  public static final SignUp INSTANCE = new SignUp("signUp", "Confirm Passcode Screen", null);

  /** The name the pass code screen logs it under. */
  public static final SignUp Started = INSTANCE;

  /**
   * Started is the same object as INSTANCE, so the two compare equal even by identity; equals also
   * accepts any other SignUp.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      if (obj instanceof SignUp) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 563826726;
  }

  @Override
  public String toString() {
    return "SignUp";
  }

  public SignUp(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
