/*
 * Base class for the app's fragments. It wraps each subclass's content in a frame with a progress
 * overlay and applies safe-area insets. It also gives shared helpers for progress, the trial
 * dialog and firmware updates. While a fragment is resumed, it is stored as the weak reference in
 * the firmware version checker, and onPause removes it only if it is still the one stored. The
 * injected fields are lateinit and throw if read before injection.
 */
package com.priveno.android.ui

import app.analytics.event.AnalyticsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.priveno.android.R
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.ble.checkFirmwareVersion
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.ui.trialDialog.TrialDialog
import com.priveno.android.utils.premium.PremiumManager
import com.priveno.android.widget.ProgressView
import com.pelreno.Styler
import java.lang.ref.WeakReference
import javax.inject.Inject
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.navigateToLink
import app.plans.FreePlan
import app.storage.AppPreferences

abstract class BaseFragment : Fragment() {

    open val isAllowedToShowDialogs: Boolean
        get() = true

    lateinit var progressView: ProgressView

    @Inject
    lateinit var preferenceHelper: AppPreferences

    @Inject
    lateinit var styler: Styler

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var premiumManager: PremiumManager

    @Inject
    lateinit var deviceConnector: DeviceConnector

    @Inject
    lateinit var beaconStateProvider: BeaconStateProvider

    open val safeAreas: SafeAreas = SafeAreas.Vertical

    /**
     * Final, so every subclass gets the same frame and supplies only createContentView. The
     * progress view is added after the content, so it draws on top, and it starts hidden with no
     * animation.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val matchParentLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val root = FrameLayout(requireContext())
        val content = createContentView(inflater, container, savedInstanceState)
        root.addView(content, matchParentLayoutParams)

        progressView = ProgressView(requireContext()).apply {
            LayoutInflater.from(context).inflate(R.layout.progress, this, true)
            setVisibilityAnimated(View.GONE, false)
        }

        root.addView(progressView, matchParentLayoutParams)
        root.layoutParams = matchParentLayoutParams

        // SafeAreas.None leaves the content without inset handling; the default, Vertical, is
        // applied to the content and not to the overlay.
        if (safeAreas != SafeAreas.None) {
            content.applySafeAreaInsets(safeAreas)
        }

        return root
    }

    override fun onPause() {
        super.onPause()

        val checkFirmwareVersion = deviceConnector.features.checkFirmwareVersion

        // Clears only a reference that still points at this fragment, so a pause arriving after
        // another fragment has resumed leaves that fragment's registration in place.
        checkFirmwareVersion.activityRef?.let { existingRef ->
            if (existingRef.get() == this) {
                with(checkFirmwareVersion) {
                    activityRef?.clear()
                    activityRef = null
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val checkFirmwareVersion = deviceConnector.features.checkFirmwareVersion

        checkFirmwareVersion.activityRef = WeakReference(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses are bound to the view's lifecycle
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    fun showProgress() {
        // Posted to the UI thread so it can be called from any thread; it does nothing once the
        // fragment is detached from its activity.
        activity?.runOnUiThread { progressView.setVisibilityAnimated(View.VISIBLE, true) }
    }

    fun hideProgress() {
        activity?.runOnUiThread { progressView.setVisibilityAnimated(View.GONE, true) }
    }

    fun resetProgress() {
        hideProgress()
        // Runs after the animated hide is posted, so the view ends in GONE with no animation.
        activity?.runOnUiThread { progressView.setVisibilityAnimated(View.GONE, false) }
    }

    fun showTrialDialog() {
        // Once the flag is set the dialog never shows again. The flag is written only for users on
        // the free plan, so other users are checked again on each call.
        if (preferenceHelper.getBoolean("trial_popup_displayed", false)) return
        // Called by BeaconTabFragment.
        with(this) {
            withCoroutine {

                if (premiumManager.planState.value == FreePlan.FREE) {
                    preferenceHelper.putBoolean("trial_popup_displayed", true)
                    withContext(Dispatchers.Main) {
                        val onStartHerePressed = { navigateToSubscription() }
                        val dialog = TrialDialog()
                        dialog.show(requireActivity().supportFragmentManager, "TRIAL_DIALOG")
                        // A result under the START_HERE_PRESSED key from the dialog opens the
                        // subscription link.
                        dialog.setFragmentResultListener("START_HERE_PRESSED") { _, _ -> onStartHerePressed() }
                    }
                }
            }
        }
    }

    fun navigateToSubscription() {
        navigateToLink("sbapp://subscribe")
    }

    suspend fun showFirmwareUpdateDialogNow() {
        deviceConnector.setFirmwareDialog(true)
    }

    suspend fun hideFirmwareUpdateDialogNow() {
        deviceConnector.setFirmwareDialog(false)
    }

    /** The firmware update (the beacon tab's button, the prompt's confirm): its premium and battery gates, then the V1 or V2 update. */
    fun openFirmwareUpdateFlow() {
        val checkFirmwareVersion = deviceConnector.features.checkFirmwareVersion
        // Launched in the fragment's lifecycleScope, so the flow is cancelled when the fragment is
        // destroyed; the connection state is read when the coroutine starts.
        lifecycleScope.launch { checkFirmwareVersion.openFirmwareUpdateFlow(checkFirmwareVersion.beaconStateProvider.isConnected) }
    }
}
