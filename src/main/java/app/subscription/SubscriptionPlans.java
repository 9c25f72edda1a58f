/*
 * Builds three fixed Subscription objects once, in a static initializer, and exposes them as
 * constants. Each gets a name, a description, a list of feature rows, button text, several id
 * strings and trailing flags. Every feature list starts with a checkmark row and a hashtag row,
 * uses footprints for its other ListItems, and includes one AlertHistoryItem tagged with its own
 * plan constant. Nothing here reads user state, so the same objects are shared by every caller.
 */
package app.subscription;

import java.util.Arrays;

import app.plans.AlertHistoryItem;
import app.plans.InternationalPlan;
import app.plans.ListItem;
import app.plans.PlusPlan;
import app.plans.ProPlan;
import app.plans.Subscription;

import com.priveno.android.R;

import java.util.List;

/**
 * Holds only static members, so callers read the plans without creating an instance.
 */
public abstract class SubscriptionPlans {
    /**
     * Each constant is assigned exactly once by the static block when the class is first
     * initialized, in the order plus, pro, international; none of them reads another during setup.
     */
    public static final Subscription plus;
    public static final Subscription pro;
    public static final Subscription international;

    static {
        // Plus features: ten rows, nine ListItems and a final AlertHistoryItem. Arrays.asList
        // gives a fixed-size list backed by the array, so add or remove on it throws
        // UnsupportedOperationException while set is allowed.
        List list = Arrays.asList(new ListItem[]{new ListItem(R.drawable.checkmark, "5 Emergency Contacts + 911", "Notify and alert up to 5 emergency contacts."), new ListItem(R.drawable.hashtag, "Check-in Alert Mode", "Enables emergency contacts to receive non-emergency notifications with your GPS location."), new ListItem(R.drawable.footprints, "Track Footsteps Alert Mode", "Enables emergency contacts to receive notifications to track your live GPS location."), new ListItem(R.drawable.footprints, "Low-Battery Alert Mode", "Enables emergency contacts to receive low-battery alerts and reminders to charge your Beacon."), new ListItem(R.drawable.footprints, "Community Events", "View and report emergencies local to your area."), new ListItem(R.drawable.footprints, "Passcode Protection", "Toggle to require a 4-digit password to deactivate emergency alerts."), new ListItem(R.drawable.footprints, "Fake Call Alert Mode", "Receive a call from Harbor Guard to let surrounding people know you are not alone."), new ListItem(R.drawable.footprints, "Beacon-to-Beacon Alert Mode", "Enables your emergency contacts who have Beacons, to receive alerts from you."), new ListItem(R.drawable.footprints, "Customized Messaging", "Create the message you wish to be send while in an alert mode."), new AlertHistoryItem("Access your alert history as well as alerts from your emergency contacts.", PlusPlan.PLUS)});
        // Of the three plans only Plus passes true as the fifth argument; all three pass false, 0L
        // and null as the last three.
        Subscription subscription = new Subscription("Plus", "Unlock additional features with our most popular plan. Add up to 5 emergency contacts, access all features of the Basic, as well as customizable messaging and Beacon-to-Beacon alert mode.", list, "Subscribe for $4.99 / month", true, "subscription_plus", "plus-subscription-monthly-plan", "plus-subscription-monthly-plan-30-day-trial", false, 0L, null);
        // Going through a local variable has the same effect as assigning the field directly.
        plus = subscription;
        // Pro features: twelve rows, the same nine ListItems as Plus with a different first row,
        // its own AlertHistoryItem, then two extra rows.
        List list2 = Arrays.asList(new ListItem[]{new ListItem(R.drawable.checkmark, "8 Emergency Contacts + 911 + Call Center", "Notify and alert up to 8 emergency contacts."), new ListItem(R.drawable.hashtag, "Check-in Alert Mode", "Enables emergency contacts to receive non-emergency notifications with your GPS location."), new ListItem(R.drawable.footprints, "Track Footsteps Alert Mode", "Enables emergency contacts to receive notifications to track your live GPS location."), new ListItem(R.drawable.footprints, "Low-Battery Alert Mode", "Enables emergency contacts to receive low-battery alerts and reminders to charge your Beacon."), new ListItem(R.drawable.footprints, "Community Events", "View and report emergencies local to your area."), new ListItem(R.drawable.footprints, "Passcode Protection", "Toggle to require a 4-digit password to deactivate emergency alerts."), new ListItem(R.drawable.footprints, "Fake Call Alert Mode", "Receive a call from Harbor Guard to let surrounding people know you are not alone."), new ListItem(R.drawable.footprints, "Beacon-to-Beacon Alert Mode", "Enables your emergency contacts who have Beacons, to receive alerts from you."), new ListItem(R.drawable.footprints, "Customized Messaging", "Create the message you wish to be send while in an alert mode."), new AlertHistoryItem("Access alert history of your emergency contacts.", ProPlan.PRO), new ListItem(R.drawable.footprints, "Unlimited Back-up Storage", "Limitless GPS location tracking and data storage of your alert history."), new ListItem(R.drawable.footprints, "24/7 Professional Monitoring", "Access to our professional 24/7 monitoring center allowing for added peace of mind.")});
        // Built like Plus, with its own name, description, list, button text and ids.
        pro = new Subscription("Pro", "Maximize your safety network with our most advanced plan. Alert up to 8 emergency contacts and access all features of Plus, as well as unlimited backup storage, and our 24/7 professional monitoring center.", list2, "Subscribe for $9.99 / month", false, "subscription_pro", "pro-subscription-monthly-plan", "pro-subscription-monthly-plan-30-day-trial", false, 0L, null);
        // International features: eight rows, omitting the Community Events and Fake Call Alert
        // Mode rows of Plus; the eighth constructor argument is null where Plus and Pro pass a
        // second id string.
        international = new Subscription("International", "Access all features of the Plus plan. Subscribe to this tier if your primary number does not require a +1 and is outside of the U.S.", Arrays.asList(new ListItem[]{new ListItem(R.drawable.checkmark, "4 Emergency Contacts + (Local Police Number)", "Notify and alert up to 4 emergency contacts."), new ListItem(R.drawable.hashtag, "Check-in Alert Mode", "Enables emergency contacts to receive non-emergency notifications with your GPS location."), new ListItem(R.drawable.footprints, "Track Footsteps Alert Mode", "Enables emergency contacts to receive notifications to track your live GPS location."), new ListItem(R.drawable.footprints, "Low-Battery Alert Mode", "Enables emergency contacts to receive low-battery alerts and reminders to charge your Beacon."), new ListItem(R.drawable.footprints, "Passcode Protection", "Toggle to require a 4-digit password to deactivate emergency alerts."), new ListItem(R.drawable.footprints, "Beacon-to-Beacon Alert Mode", "Enables your emergency contacts who have Beacons, to receive alerts from you."), new ListItem(R.drawable.footprints, "Customized Messaging", "Create the message you wish to be send while in an alert mode."), new AlertHistoryItem("Access your alert history as well as alerts from your emergency contacts.", InternationalPlan.INTERNATIONAL)}), "Subscribe for $11.99 / month", false, "subscription_international", "international-subscription-monthly-plan", null, false, 0L, null);
    }
}
