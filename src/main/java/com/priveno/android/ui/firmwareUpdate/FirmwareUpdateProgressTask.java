/*
 * Polls the view model's firmware transfer each time the timer fires. Below 100% it posts the
 * current progress. Once the transfer reaches 100% or more, it stores after_firmware_update in
 * preferences, posts done, stops the timer, cancels and clears the notification job, disconnects
 * the device, and keeps the reconnect job in eventJob.
 */
package com.priveno.android.ui.firmwareUpdate;

import java.util.TimerTask;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

import dfu.FirmwareTransfer;

public final class FirmwareUpdateProgressTask extends TimerTask {

    public final FirmwareUpdateViewModel viewModel;

    public FirmwareUpdateProgressTask(FirmwareUpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    // Reports progress until the transfer reaches 100%, then records the update and starts the follow-up work.
    @Override
    public final void run() {
        FirmwareTransfer firmwareTransfer = this.viewModel.firmwareTransfer;
        // With no transfer yet, progress counts as 0, so 0 is posted and the task keeps polling.
        float progress = firmwareTransfer != null ? firmwareTransfer.progress : 0.0f;
        if (progress < 100.0f) {
            this.viewModel.postProgress(progress);
            return;
        }
        this.viewModel.preferences.put("after_firmware_update", Boolean.TRUE);
        this.viewModel.postDone();
        this.viewModel.stopTimer();
        Job job = this.viewModel.notificationJob;
        if (job != null) {
            // The null argument is cast to pick the cancel overload that takes a
            // CancellationException and passes no cause.
            job.cancel((CancellationException) null);
        }
        this.viewModel.notificationJob = null;
        this.viewModel.deviceConnector.disconnect();
        // Whatever reconnectAfterUpdate returns replaces the previous eventJob reference.
        this.viewModel.eventJob = this.viewModel.reconnectAfterUpdate();
    }
}
