package com.priveno.android.ui.home.beaconTab

import com.priveno.android.model.config.DeviceConfig
import com.priveno.android.extensions.withCoroutine
import kotlinx.coroutines.Job

/** Loads the device config and passes it to the callback. */
internal class DeviceConfigLoader(
    private val viewModel: BeaconTabViewModel,
    private val callback: (DeviceConfig) -> Unit,
) {
    /**
     * Runs in the caller's coroutine. The callback receives the loaded config directly.
     */
    suspend operator fun invoke() {
        val config = viewModel.configUseCase(true)
        callback(config)
    }

    /** Loads in the background, outside the view model's scope. */
    fun launch(): Job = withCoroutine { invoke() }
}
