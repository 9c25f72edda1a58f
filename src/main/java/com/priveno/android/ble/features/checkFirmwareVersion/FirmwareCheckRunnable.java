/*
 * Runnable that, when run, starts the handler's firmware-version check as a coroutine on a scope
 * built from the IO dispatcher facade. It returns at once without waiting for the check to finish.
 */
package com.priveno.android.ble.features.checkFirmwareVersion;

import coroutines.CoroutineLauncher;
import coroutines.DispatcherRegistry;
import app.coroutines.dispatch.DefaultDispatcher;
import app.coroutines.dispatch.IoDispatcherFacade;

public final class FirmwareCheckRunnable implements Runnable {

    public final CheckFirmwareVersionHandlerImpl handler;

    public FirmwareCheckRunnable(CheckFirmwareVersionHandlerImpl handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        DefaultDispatcher dispatcher = DispatcherRegistry.defaultDispatcher;
        // The check's outcome stays inside the launched coroutine, so whoever posts this runnable
        // gets nothing back.
        CoroutineLauncher.launch(
                CoroutineLauncher.createScope(IoDispatcherFacade.instance),
                null,
                new CheckFirmwareVersionHandlerImpl$checkIfShouldUpdateFirmware$1(this.handler, null),
                3
        );
    }
}
