/*
 * Base of the subscription tiers. Each subclass passes a default priority, a bitmask of excluded
 * features and a backup default. The constructor turns these into immutable capability fields, and
 * each subclass exposes one shared instance built this way.
 */
package app.plans;

public abstract class Plan {
	
	public final int priority;	
	public final boolean enabled;
	public final boolean showAds;
	public final boolean trackHistory;
	public final boolean alertsEnabled;
	public final boolean hasBackup;
	public final boolean unlimitedAccess;
	public final boolean customSounds;
	public final boolean supportsThemes;
	public final boolean supportsWidgets;
	public final boolean supportsExport;
	public final int maxAlerts;
	public final int maxHistoryDays;
	public final boolean supportsSync;
	public final boolean isBeaconAlertAvailable;
	public final boolean isNudgeAvailable;
	public final boolean isFootstepsAvailable;
	public final boolean isLowBatteryAvailable;

	// Each set bit of excludeFlags turns the matching feature off; bit 0 also forces priority 1.
	public Plan(int defaultPriority, int excludeFlags, boolean hasBackup) {
		// Example: Free's mask 32767 has bit 0 set, so its priority is 1 instead of the 0 it
		// passes in.
		priority 			= (excludeFlags & (1)) != 0 ? 1 : defaultPriority;
		// enabled, unlimitedAccess, maxAlerts and maxHistoryDays ignore the mask and are the same
		// for every plan. Bits 0 to 13 are all read, and no field reads bit 14 or above.
		enabled 			= true;
		showAds 			= (excludeFlags & (1 << 2)) == 0;
		trackHistory 		= (excludeFlags & (1 << 3)) == 0;
		alertsEnabled 		= (excludeFlags & (1 << 4)) == 0;
		// Bit 5 can only remove backup. When it is clear, the argument decides, so Basic, which
		// has bit 5 clear and passes false, still has no backup.
		this.hasBackup 		= (excludeFlags & (1 << 5)) != 0 ? false : hasBackup;
		unlimitedAccess 	= true;
		customSounds 		= (excludeFlags & (1 << 7)) == 0;
		supportsThemes 		= (excludeFlags & (1 << 8)) == 0;
		supportsWidgets 	= (excludeFlags & (1 << 9)) == 0;
		supportsExport		= (excludeFlags & (1 << 10)) == 0;
		maxAlerts			= 5;
		maxHistoryDays		= 5;
		supportsSync		= (excludeFlags & (1 << 13)) == 0;
		// The contact alert channels take the bits that no other feature reads (1, 6, 11, 12), in the
		// order the contact screen lists them.
		isBeaconAlertAvailable	= (excludeFlags & (1 << 1)) == 0;
		isNudgeAvailable		= (excludeFlags & (1 << 6)) == 0;
		isFootstepsAvailable	= (excludeFlags & (1 << 11)) == 0;
		isLowBatteryAvailable	= (excludeFlags & (1 << 12)) == 0;
	}
	
}
