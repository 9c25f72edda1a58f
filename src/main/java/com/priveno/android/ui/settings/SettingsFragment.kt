/*
 * Shows the app settings list and turns view-model events into UI actions. The binding is set in
 * createContentView, and onViewCreated then wires the list adapter and starts collecting the view
 * model's event flow. Row clicks and each resume go back to SettingsViewModel as events. Every
 * emitted SettingsUiEvent comes back through handleEffect, which shows snackbars, refreshes rows,
 * navigates, or runs the logout path. That path writes to the activity-scoped
 * AuthorizationViewModel before opening the pass-code screen.
 */
package com.priveno.android.ui.settings

import navigation.restartApp
import app.analytics.event.Logout
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import app.model.phone.SettingsItem
import actions.OpenPassCodeAction
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.authorization.AuthorizationViewModel
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ListConstraintSectionBinding
import kotlinx.coroutines.flow.onEach
import settingsevent.ContactSupport
import settingsevent.RowClicked
import settingsevent.ItemsLoaded
import settingsevent.LoggedOut
import settingsevent.ManageAccount
import settingsevent.NavigateBack
import settingsevent.NoInternetError
import settingsevent.OpenAbout
import settingsevent.ScreenShown
import settingsevent.OpenDeviceSettings
import settingsevent.OpenHelp
import settingsevent.OpenLink
import settingsevent.PremiumUpsell
import settingsevent.SettingsUiEvent
import settingsevent.ShowSnackBar
import settingsevent.ToggleNotifications
import com.google.android.material.snackbar.Snackbar
import navigation.clearSession
import navigation.hasAllPermissions
import navigation.navigateTo
import navigation.openAppSettings
import navigation.openLink
import callbacks.ContactListCallback
import ui.items.VersionListAdapter
import viewutils.onClick

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * Assigned in createContentView, which runs before onViewCreated reads it.
     */
    lateinit var binding: ListConstraintSectionBinding

    private val viewModel: SettingsViewModel by viewModels()

    /**
     * Created lazily on first use, in onViewCreated. The callback casts its payload to
     * SettingsItem, so any other type would throw ClassCastException.
     */
    private val adapter: VersionListAdapter by lazy {
        VersionListAdapter(object : ContactListCallback {
            override fun invoke(p1: Any?) = handleSettingItemClicked(p1 as SettingsItem)
        })
    }

    /**
     * Scoped to the activity, so the flow set during logout is visible to other fragments in the
     * same activity that use this view model.
     */
    private val authorizationViewModel: AuthorizationViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including after returning from screens opened here, not only on
        // first display.
        viewModel.handleEvent(ScreenShown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.content.actionView.setText(R.string.app_name)
        onClick({ findNavController().navigateUp() }, binding.content.titleView)
        binding.list.adapter = adapter

        // Each emitted event is passed to handleEffect. Collection is tied to viewLifecycleOwner,
        // not the fragment, so it follows the view's lifetime.
        viewModel.items.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)

        analyticsManager.trackScreen("App Settings Screen")
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListConstraintSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun handleSettingItemClicked(item: SettingsItem) {
        viewModel.handleEvent(RowClicked(item))
    }

    private fun handleEffect(effect: SettingsUiEvent) {
        when (effect) {
            is ShowSnackBar -> {
                val message = effect.message.asString(requireContext())
                // The view is null once it has been destroyed; the snackbar is then skipped.
                view?.let { view ->
                    Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
                }
            }

            NoInternetError -> resetProgress()

            is ItemsLoaded -> {
                // The adapter holds the rows; later ItemsLoaded events replace the whole list.
                adapter.items = effect.items
                // Replacing items alone does not update the list; a refresh is needed.
                adapter.notifyDataSetChanged()
            }

            NavigateBack -> findNavController().navigateUp()
            PremiumUpsell -> navigateToSubscription()

            OpenAbout -> navigateTo("sbapp://legalDocs")
            // Both events open the same support destination.
            ContactSupport, OpenHelp -> navigateTo("sbapp://support")
            OpenDeviceSettings -> requireContext().openAppSettings()
            // The row's checked flag already shows the mute state; there is no screen to open.
            ToggleNotifications -> Unit
            // The stored session is cleared first, then the app is restarted.
            LoggedOut -> {
                clearSession()
                restartApp()
            }
            ManageAccount -> {
                val context = context
                // A null context means the fragment is detached. In that case, or when a
                // permission is missing, progress is reset and no dialog appears.
                if (context == null || !context.hasAllPermissions()) {
                    resetProgress()
                    return
                }
                // Asks for confirmation before logging out
                showConfirmDialog(
                    getString(R.string.dialog_message_logout),
                    "",
                    onConfirm = {
                        analyticsManager.log(Logout.INSTANCE)
                        if (preferenceHelper.getBoolean("passwordProtectionEnabled", true)) {
                            // Recorded before navigating, so the pass-code flow reads Logout as
                            // its purpose.
                            authorizationViewModel.flow = AuthorizationFlow.Logout
                            val mode = AuthorizationPassCodeMode.Create
                            navigateTo(OpenPassCodeAction())
                        } else {
                            // Without pass-code protection, the view model logs out directly, with
                            // no pass-code step. A missing preference counts as enabled, because
                            // the default is true.
                            viewModel.logout()
                        }
                    },
                )
            }

            is OpenLink -> openLink(effect.link)
        }
    }
}
