package app.bluetooth2;

import actions.ShowDeleteAccountDialog;
import actions.UiEvents;

import android.content.DialogInterface;

import com.qualcomm.qti.gaiacontrol.activities.UpgradeActivity;
import com.priveno.android.ui.myInfo.MyInfoFragment;
import com.priveno.android.utils.BaseViewModel;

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
                int ignored = UpgradeActivity.i0;
                upgradeActivity.bleService.s(value, true);
                if (value == 2) {
                    upgradeActivity.c0 = true;
                    return;
                }
                return;
            case 1:
                UpgradeActivity upgradeActivity2 = (UpgradeActivity) this.target;
                int ignoredValue = UpgradeActivity.i0;
                upgradeActivity2.bleService.s(value, false);
                upgradeActivity2.F(false);
                return;
            default:
                BaseViewModel baseViewModel = ((MyInfoFragment) this.target).getViewModel();
                if (value == 2132017610) {
                    baseViewModel.emitEffect(new ShowDeleteAccountDialog(2132017611));
                    return;
                } else {
                    baseViewModel.emitEffect(UiEvents.INSTANCE);
                    return;
                }
        }
    }

    public DialogButtonListener(Object target, int value, int action) {
        this.action = action;
        this.target = target;
        this.value = value;
    }
}
