package analytics;

/**
 * An analytics event: its name, the screen it is logged from and optional properties (a map of
 * parameter names to values, or null). AnalyticsManager hands it on to Firebase Analytics.
 */
public abstract class AnalyticsEvent {
  private final Object name;
  private final Object screenName;
  private final Object properties;

  protected AnalyticsEvent(Object name, Object screenName, Object properties) {
    this.name = name;
    this.screenName = screenName;
    this.properties = properties;
  }

  public final String getName() {
    return String.valueOf(name);
  }

  public final String getScreenName() {
    return screenName == null ? null : screenName.toString();
  }

  public final Object getProperties() {
    return properties;
  }
}
