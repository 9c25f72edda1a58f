package app.plans;

/**
 * One feature line of a subscription plan card: an icon, a label and the text shown under it,
 * which for an alert history item is a format filled with the plan's days.
 */
public class ListItem {
  public final int iconRes;
  public final String label;
  public final String template;

  public ListItem(int iconRes, String label, String template) {
    this.iconRes = iconRes;
    this.label = label;
    this.template = template;
  }
}
