/*
 * Hosts the beacon tab by inflating a layout with a title icon and a fragment container, wrapping
 * them in a binding and returning the container as the content view. The binding is set only in
 * createContentView, so it must run before onViewCreated reads it. Tapping the icon calls
 * navigateTab, and the pair status flow, collected with the view lifecycle, schedules the same
 * call two seconds after the status becomes Paired. A status other than Paired before that delay
 * ends, or destroying the view, cancels the pending call.
 */
package com.priveno.android.ui.home.beaconTab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentContainerView
import com.priveno.android.R
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.extensions.collectWithLifecycle
import com.pelreno.view.StyledConstraintLayout
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ContainerIconBinding
import insets.edgeToEdge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.navigateTab
import util.ViewLookup as ViewFinder

@AndroidEntryPoint
class BeaconTabWrapper : Hilt_BeaconTabWrapper() {

    /**
     * Non-null only while a delayed navigation is pending.
     */
    private var pairingJob: Job? = null

    lateinit var binding: ContainerIconBinding

    override fun onDestroyView() {
        // Cancels a pending navigation so it cannot fire after the view is gone.
        pairingJob?.cancel()
        pairingJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            container.edgeToEdge()
            icon.setOnClickListener {
                navigateTab()
            }
        }

        beaconStateProvider.pairStatus.onEach { status ->
            val isNowPaired = status == PairStatus.Paired
            // A repeated Paired status while a job exists schedules nothing new, because the job
            // clears this field itself once it has run.
            val isJobActive = pairingJob != null
            when {
                isNowPaired && !isJobActive -> {
                    pairingJob = CoroutineScope(Dispatchers.Default).launch {
                        // Navigate after a short delay unless the job was cancelled meanwhile
                        delay(2000L)
                        // Re-checks cancellation after the delay before calling navigateTab on the
                        // main thread.
                        if (isActive) {
                            withContext(Dispatchers.Main) {
                                navigateTab()
                            }
                        }
                        pairingJob = null
                    }
                }

                (!isNowPaired && isJobActive) -> {
                    pairingJob?.cancel()
                    pairingJob = null
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.f_beacon_tab, parent, false)
        // Holds the id being looked up, so the exception names the first view that was not found.
        var missingId = R.id.beacon_title
        val icon = ViewFinder.findChildViewById(R.id.beacon_title, rootView) as AppCompatImageView?
        if (icon != null) {
            missingId = R.id.container
            val container = ViewFinder.findChildViewById(R.id.container, rootView) as FragmentContainerView?
            if (container != null) {
                return ContainerIconBinding(rootView as StyledConstraintLayout, icon).also { binding = it }.container
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId)))
    }
}
