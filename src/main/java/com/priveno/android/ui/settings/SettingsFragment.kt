package com.priveno.android.ui.settings

import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.d_2
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.SettingItem
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.authorization.AuthorizationViewModel
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ListConstraintSectionBinding
import io.sentry.config.a_2
import kotlinx.coroutines.flow.onEach
import messagebar.MessageBar
import navigation.clearSession
import navigation.hasAllPermissions
import navigation.navigateTo
import navigation.openDeepLink
import navigation.openPermissions
import navigation.openUrl
import ui.items.VersionListAdapter
import viewutils.onClick

@AndroidEntryPoint
class SettingsFragment : BaseStyleableFragment() {

    /**
     * Assigned in createBinding, which runs before onViewCreated reads it.
     */
    lateinit var binding: ListConstraintSectionBinding

    private val viewModel: SettingsViewModel by viewModels()

    private val adapter: VersionListAdapter by lazy {
        VersionListAdapter(::handleSettingItemClicked)
    }

    private val authorizationViewModel: AuthorizationViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first, so returning to this screen re-triggers it.
        viewModel.handleEvent(OpenAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.content.actionView.setText(R.string.app_name)
        onClick({ findNavController().navigateUp() }, binding.content.titleView)
        binding.list.adapter = adapter

        // Collection is tied to the view lifecycle, so effects stop being handled once the view is
        // destroyed and resume with a new view.
        collectWithLifecycle(viewModel.items.onEach(::handleEffect), viewLifecycleOwner)

        analyticsManager.trackScreen("App Settings Screen")
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListConstraintSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun handleSettingItemClicked(item: SettingItem) {
        viewModel.handleEvent(FilterApplyEvent(item))
    }

    private fun handleEffect(effect: SettingsEffect) {
        when (effect) {
            is ShowMessage -> {
                val message = effect.message.resolve(requireContext())
                // The message bar is shown only while the fragment still has a view.
                view?.let { view ->
                    MessageBar.make(view, message).show()
                }
            }

            BuyDevice -> {
                analyticsManager.trackScreen("Buy Device Screen")
                // The URL comes from the device config through a callback; the page opens only
                // when it arrives.
                viewModel.getDeviceConfig { url -> openUrl(url) }
            }

            is ContactsLoaded -> {
                adapter.items = effect.items
                // Replacing items alone does not update the list; refresh is needed.
                adapter.refresh()
            }

            NavigateSubscription -> navigateToSubscription()

            ResetProgress -> resetProgress()
            OpenLegalDocs -> openDeepLink("sbapp://legalDocs")
            OpenSupport -> openDeepLink("sbapp://support")
            OpenCustomizeMessage -> openDeepLink("sbapp://customizeMessage")
            OpenPermissions -> openPermissions()
            OpenMyInfo -> openDeepLink("sbapp://myInfo")
            LogoutRequested -> {
                clearSession()
                a_2.w(this)
            }
            ConfirmLogout -> {
                val context = context
                // Without a context or with any permission missing, progress is reset and no
                // confirmation dialog is shown.
                if (context == null || !context.hasAllPermissions()) {
                    resetProgress()
                    return
                }
                // Asks for confirmation before logging out
                d_2.l0(
                    this,
                    getString(R.string.dialog_message_logout),
                    "",
                    null,
                    null,
                    {
                        analyticsManager.log(AnalyticsEvent.Logout)
                        // An unset preference counts as enabled, so logout goes through the
                        // passcode screen unless protection was explicitly turned off.
                        if (preferenceHelper.getBoolean("passwordProtectionEnabled", true)) {
                            // Set on the activity-scoped view model so the passcode screen, in the
                            // same activity, sees that this flow is a logout.
                            authorizationViewModel.flow = AuthorizationFlow.Logout
                            val mode = AuthorizationPassCodeMode.Create
                            navigateTo(PassCodeRequest())
                        } else {
                            viewModel.logout()
                        }
                    },
                    44
                )
            }

            is OpenUrl -> openUrl(effect.url)
        }
    }
}
