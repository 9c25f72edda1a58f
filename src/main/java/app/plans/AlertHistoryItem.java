/*
 * List entry that pairs a date string with the plan whose alert history it shows.
 */
package app.plans;

public final class AlertHistoryItem extends ListItem{
	public final Plan plan;
	public AlertHistoryItem(String date, Plan plan) {
		super(2131231321, "%d-Day Alert History", date);
		this.plan = plan;
	}
}
