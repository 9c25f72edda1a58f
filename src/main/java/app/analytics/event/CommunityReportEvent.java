/*
 * One analytics event type; INSTANCE holds the name "community_report_event", the screen
 * "Community List" and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

/**
 * Community report event, sent from the community list
 */
public final class CommunityReportEvent extends AnalyticsEvent {
  public static final CommunityReportEvent INSTANCE =
      new CommunityReportEvent("community_report_event", "Community List", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Every CommunityReportEvent counts as equal to every other, so a hash set keeps at most one
      // of them, whatever their arguments.
      if (obj instanceof CommunityReportEvent) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 1826624651;
  }

  @Override
  public String toString() {
    return "CommunityReportEvent";
  }

  public CommunityReportEvent(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
