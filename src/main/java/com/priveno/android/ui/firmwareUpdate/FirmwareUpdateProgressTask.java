package com.priveno.android.ui.firmwareUpdate;

import coroutines.Dispatchers;
import coroutines.CoroutineLauncher;

import java.util.TimerTask;

import kotlinx.coroutines.d_2;

import transfer.FirmwareTransfer;

import com.priveno.android.extensions.CoroutineExtensionsKt;

public final class FirmwareUpdateProgressTask extends TimerTask {

    public final FirmwareUpdateViewModel viewModel;

    public FirmwareUpdateProgressTask(FirmwareUpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    // Reports progress until the transfer reaches 100%, then records the update and starts the follow-up work.
    @Override
    public final void run() {
        FirmwareTransfer firmwareTransfer = this.viewModel.firmwareTransfer;
        // A missing transfer counts as 0%, so the task keeps reporting progress rather than
        // finishing.
        float progress = firmwareTransfer != null ? firmwareTransfer.progress : 0.0f;
        // Below 100 only progress is posted. For example, 99.5 updates the UI, while 100.0 or more
        // takes the completion path.
        if (progress < 100.0f) {
            CoroutineExtensionsKt.withCoroutine(new FirmwareUpdateViewModel$updateUI$1(this.viewModel, progress, null));
            return;
        }
        this.viewModel.preferences.put("after_firmware_update", Boolean.TRUE);
        CoroutineExtensionsKt.withCoroutine(new FirmwareUpdateViewModel$updateUI$2(this.viewModel, null));
        this.viewModel.stopTimer();
        // The notification job is cancelled and cleared before the device is disconnected.
        d_2 job = this.viewModel.notificationJob;
        if (job != null) {
            job.cancel(null);
        }
        this.viewModel.notificationJob = null;
        this.viewModel.deviceConnector.disconnect();
        this.viewModel.eventJob = CoroutineLauncher.launch(CoroutineLauncher.scopeOf(Dispatchers.background), null, new FirmwareUpdateViewModel$updateUI$3(this.viewModel, null), 3);
    }
}
