/*
 * Shows a screen asking for fine location permission, with an animated image, a main button and a
 * skip action. The skip tap and the permission dialog's answer are sent to
 * RegisterLocationViewModel as events. The fragment then collects the view model's events and
 * opens the main screen when one arrives. The image animation runs only between onResume and
 * onPause.
 */
package com.priveno.android.ui.registerLocation

import navigation.openMain
import android.Manifest
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.home.HomeTab
import app.ui.binding.ImageButtonSectionBinding
import kotlinx.coroutines.flow.onEach
import locationscreen.PermissionResult
import locationscreen.RegisterLocationState
import locationscreen.SkipClicked
import viewutils.onClick

class RegisterLocationFragment : Hilt_RegisterLocationFragment() {

    private lateinit var binding: ImageButtonSectionBinding

    private val viewModel: RegisterLocationViewModel by viewModels()

    /**
     * This is registered as a property so it exists before the fragment is started, which the
     * Activity Result API requires. The Boolean answer is wrapped in PermissionResult whether it
     * was granted or denied.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            viewModel.handleEvent(PermissionResult(result))
        }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_register_location, container, false)

        binding = ImageButtonSectionBinding.bind(view)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.content.apply {
            actionView.setText(R.string.action_skip)

            onClick({ viewModel.handleEvent(SkipClicked) }, actionView)
        }

        // The permission dialog is launched only from the button. The callback above delivers its
        // answer.
        onClick({ locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION) }, binding.button)

        viewModel.events.onEach {
            when (it) {
                RegisterLocationState -> {
                    // Opens the home screen on its Home tab.
                    activity?.let { activity -> openMain(activity, HomeTab.Home) }
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()

        (binding.image.drawable as? AnimationDrawable)?.start()

        // The screen view is recorded again each time the fragment resumes.
        analyticsManager.trackScreen("Location Permission Screen")
    }

    override fun onPause() {
        super.onPause()

        (binding.image.drawable as? AnimationDrawable)?.stop()
    }

}
