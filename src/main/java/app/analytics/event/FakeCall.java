/*
 * One analytics event type; INSTANCE is "fake_call" on the screen "Fake Call" with null
 * properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class FakeCall extends AnalyticsEvent {
  /**
   * The constructor stays public, yet any new FakeCall equals this shared one.
   */
  public static final FakeCall INSTANCE = new FakeCall("fake_call", "Fake Call", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      if (obj instanceof FakeCall) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 1085469377;
  }

  @Override
  public String toString() {
    return "FakeCall";
  }

  public FakeCall(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
