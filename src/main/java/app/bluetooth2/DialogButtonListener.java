/*
 * Holds a target activity, a confirmation value and an action code, and on a dialog click sends
 * the user's answer for that value to the activity's bound service. Action 0 answers yes and
 * action 1 answers no. Any other action code does nothing.
 */
package app.bluetooth2;

import android.content.DialogInterface;

import com.qualcomm.qti.gaiacontrol.activities.UpgradeActivity;

/**
 * The continue (action 0) and abort (action 1) buttons of UpgradeActivity's confirmation dialog:
 * the user's answer to confirmation [value] goes to the GAIA service.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final int value;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int value = this.value;
        switch (this.action) {
            case 0:
                UpgradeActivity upgradeActivity = (UpgradeActivity) this.target;
                // The cast requires target to be an UpgradeActivity, and its bleService must be
                // bound.
                upgradeActivity.bleService.sendConfirmation(value, true);
                // Only for confirmation value 2 does continuing also mark a reconnect as pending.
                if (value == 2) {
                    upgradeActivity.setReconnectPending(true);
                    return;
                }
                return;
            case 1:
                UpgradeActivity upgradeActivity2 = (UpgradeActivity) this.target;
                upgradeActivity2.bleService.sendConfirmation(value, false);
                // After an abort the continue control is turned off.
                upgradeActivity2.setContinueEnabled(false);
                return;
        }
    }

    /**
     * Argument order (target, value, action) differs from the field order, so callers must pass
     * value before action.
     */
    public DialogButtonListener(Object target, int value, int action) {
        this.action = action;
        this.target = target;
        this.value = value;
    }
}
