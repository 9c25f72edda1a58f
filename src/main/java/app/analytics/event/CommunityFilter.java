/*
 * One analytics event type; INSTANCE logs "community_filter" with the screen "Community Filter"
 * and null properties.
 */
package app.analytics.event;

import analytics.AnalyticsEvent;

public final class CommunityFilter extends AnalyticsEvent {
  public static final CommunityFilter INSTANCE =
      new CommunityFilter("community_filter", "Community Filter", null);

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Equality ignores the arguments handed to the constructor, which is why hashCode can return
      // one fixed number for every instance.
      if (obj instanceof CommunityFilter) return true;
      return false;
    }
  }

  @Override
  public int hashCode() {
    return 71245203;
  }

  @Override
  public String toString() {
    return "CommunityFilter";
  }

  public CommunityFilter(Object name, Object screenName, Object properties) {
    super(name, screenName, properties);
  }
}
