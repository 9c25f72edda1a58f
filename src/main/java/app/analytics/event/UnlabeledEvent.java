/*
 * A general analytics event with no preset instance, so callers supply the name and screen each
 * time.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class UnlabeledEvent extends AnalyticsEvent {
  public UnlabeledEvent(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }

  /**
   * Properties default to null.
   */
  public UnlabeledEvent(Object name, Object screenName) {
    this(name, screenName, null);
  }
}
