/*
 * Hosts the home screen: a tab strip bound to a pager that cannot be swiped, plus buttons that
 * select the emergency or settings tab. onViewCreated wires the views, then collects three view
 * model streams. Effects trigger navigation, a confirm dialog or the settings icon's visibility.
 * State retints the two tab icons, and location state toggles the caution button. onResume
 * refreshes the emergency status and settings icon, and onViewStateRestored applies a tab the
 * activity asked for. The two tab fields stay null until assigned, and every use skips them while
 * null.
 */
package com.priveno.android.ui.home

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.ui.BaseFragment
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.SafeAreas
import dagger.hilt.android.AndroidEntryPoint
import databinding.HomeBinding
import home.HomeEffect
import home.HomeTabAdapter
import home.HomeTabConfigurationStrategy
import home.HomeTabSelectedListener
import kotlinx.coroutines.flow.onEach
import navigation.navigateTo

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {
    val viewModel by viewModels<HomeViewModel>()

    lateinit var binding: HomeBinding
    var settingsIcon: TabLayout.Tab? = null
    var emergencyIcon: TabLayout.Tab? = null
    /**
     * Mirrors the latest state's emergency flag, but it is written only while settingsIcon is set,
     * so it can lag the state when that tab is absent.
     */
    var emergencyActive: Boolean = false

    companion object {
        /**
         * Tints a tab's icon with SRC_IN, so the drawable keeps its shape and alpha but takes the
         * given color. Q and later use BlendModeColorFilter, and older releases use the PorterDuff
         * overload. A tab with no icon is left untouched.
         */
        fun applyIconTint(icon: TabLayout.Tab, color: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val d = icon.icon ?: return
                d.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
            } else {
                val d = icon.icon ?: return
                d.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        /**
         * Works like applyIconTint but takes a color string. Color.parseColor throws
         * IllegalArgumentException on an unknown format, and it runs only after the icon check, so
         * a tab with no icon never parses.
         */
        fun applyIconTintHex(icon: TabLayout.Tab, colorCode: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val d = icon.icon ?: return
                val c = Color.parseColor(colorCode)
                d.colorFilter = BlendModeColorFilter(c, BlendMode.SRC_IN)
            } else {
                val d = icon.icon ?: return
                val c = Color.parseColor(colorCode)
                d.setColorFilter(c, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    override val safeAreas: SafeAreas = SafeAreas.None

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the status and settings icon are fetched
        // again after returning from another screen.
        viewModel.refreshEmergencyStatus()
        viewModel.refreshSettingsIcon()
    }

    // A tab asked for (MainActivity.homeTab) is applied once the pager has restored its saved page, so it wins.
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val activity = requireActivity() as? MainActivity
        if (activity != null) {
            val tab = activity.homeTab
            // Cleared before use so the request applies once, and a later restore keeps the
            // pager's own page.
            activity.homeTab = null

            if (tab != null) {
                // The enum's ordinal is used as the page index, so its order must match the
                // adapter's pages. Passing false jumps without animation.
                binding.pager.setCurrentItem(tab.ordinal, false)
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Returning the insets unchanged replaces the bar's own inset handling, so it adds no
        // system-bar padding itself.
        ViewCompat.setOnApplyWindowInsetsListener(binding.topBar) { _, windowInsets ->
            windowInsets
        }

        binding.emergencyButton.setOnClickListener {
            // Selecting the tab through TabLayout moves the pager via the mediator. While the tab
            // is still null, the click does nothing.
            emergencyIcon?.select()
        }

        binding.cautionBtn.setOnClickListener {
            settingsIcon?.select()
        }

        // Kind 1 sends BackEvent, which the view model answers with NavigateEvent: the settings.
        binding.settingsButton.setOnClickListener(HomeClickListener(this, 1))

        val observer = binding.tabs.viewTreeObserver
        observer.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on the first layout pass so the margin reset
                    // runs once. The captured observer can stop being alive, so removal goes
                    // through the view's current observer.
                    binding.tabs.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    binding.tabs.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        marginEnd = 0
                    }
                }
            },
        )

        binding.tabs.tabMode = TabLayout.MODE_AUTO

        val adapter = HomeTabAdapter(this)

        // Swiping is off, so pages change only through tab selection or setCurrentItem.
        binding.pager.isUserInputEnabled = false
        binding.pager.adapter = adapter
        // The adapter must be set before attach, which fails on a pager that has none.
        TabLayoutMediator(binding.tabs, binding.pager, HomeTabConfigurationStrategy(adapter, this))
            .attach()
        binding.tabs.addOnTabSelectedListener(HomeTabSelectedListener(this, 0))

        viewModel
            .effects
            .onEach { effect ->
                when (effect) {
                    is HomeEffect.NavigateEvent -> navigateTo("sbapp://settings")
                    is HomeEffect.ShowLoadingEvent -> {
                        showConfirmDialog(
                            getString(R.string.home_loading_alert_title),
                            getString(R.string.home_loading_alert_message),
                            getString(R.string.okay_text),
                            getString(R.string.cancel_text),
                        )
                    }
                    is HomeEffect.SettingsIconState -> {
                        binding.settingsIcon.isVisible = effect.visible
                    }
                }
            }
            .collectWithLifecycle(viewLifecycleOwner)

        viewModel
            .stateFlow
            .onEach { state ->
                runCatching {
                    settingsIcon?.let { icon ->
                        val emergencyActive = state.emergencyActive
                        this@HomeFragment.emergencyActive = emergencyActive
                        applyIconTintHex(
                            icon,
                            when {
                                emergencyActive -> "#d82d2d"
                                icon.isSelected -> "#000000"
                                else -> "#80000000"
                            },
                        )
                    }
                    // The view model picks the color from whether this tab is selected.
                    emergencyIcon?.let { icon ->
                        applyIconTint(
                            icon,
                            viewModel.resolveStatusColor(
                                emergencyIcon?.isSelected == true,
                            ),
                        )
                    }
                }
            }
            .collectWithLifecycle(viewLifecycleOwner)

        viewModel
            .locationState
            .onEach { issue ->
                binding.cautionBtn.isVisible = !issue
            }
            .collectWithLifecycle(viewLifecycleOwner)
    }
}
