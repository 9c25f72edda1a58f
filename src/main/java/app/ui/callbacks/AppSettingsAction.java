/*
 * Kotlin no-argument callback that, when invoked, opens the system's application details screen
 * for the running app, started from the given activity.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.priveno.android.ui.MainActivity;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class AppSettingsAction implements Function0 {
    public final int actionId;
    public final MainActivity activity;

    /**
     * The id only selects a switch branch; it is stored before the activity and never changes
     * afterwards.
     */
    public AppSettingsAction(MainActivity mainActivity, int i) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        Context context = this.activity;
        // Both variants open this app's system settings page.
        switch (actionId) {
            case 0:
                {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package-scheme URI built from this app's own package name tells the
                    // settings action which app's page to show.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                    // Returns Unit.INSTANCE because Function0 must yield an object even when there
                    // is no result.
                    return unit;
                }
            default:
                {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                    return unit;
                }
        }
    }
}
