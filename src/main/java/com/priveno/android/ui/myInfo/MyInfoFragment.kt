/*
 * Shows the user's profile and lets them edit it, linking the screen's clicks to MyInfoViewModel
 * and drawing the view model's output. Two flows are collected for the view's lifetime: one-off
 * effects (dialogs, toasts, navigation, image picking) and MyInfoState, which redraws the whole
 * screen on each emission. Edit mode switches field enablement, tints and the toolbar label, and
 * profile text is rewritten only outside edit mode so typing is not overwritten. A picked image
 * appears at once from its Uri while a bitmap is decoded on IO into viewModel.photo, and once that
 * is set, later states stop reloading the avatar from its URL.
 */
package com.priveno.android.ui.myInfo

import android.app.Activity
import android.app.AlertDialog
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import actions.ChangePassword
import actions.DeleteAccount
import actions.PickUpImage
import actions.ProgressDone
import actions.ShowDeleteAccountDialog
import actions.ShowDiscardChangesDialog
import actions.OpenSubscriptions
import actions.ShowNoInternet
import actions.ShowSnackBar
import actions.UpdateUserPhoto
import app.common.AppSwitch
import actions.MyInfoState
import com.bumptech.glide.Glide
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.extensions.showToast
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.authorization.AuthorizationViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MyInfoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import listeners.ImageProgressListener
import navigation.navigateBack
import navigation.navigateSafe
import navigation.showKeyboard
import viewutils.onClick

@AndroidEntryPoint
class MyInfoFragment : Hilt_MyInfoFragment() {

    /**
     * Assigned in createContentView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MyInfoBinding

    val viewModel: MyInfoViewModel by viewModels()
    /**
     * Scoped to the activity, so the flow set here can still be read after navigating to another
     * fragment of the same activity.
     */
    private val authorizationViewModel: AuthorizationViewModel by activityViewModels()

    /**
     * Lazy so requireContext runs only on first use, inside handleViewStateChanged, when the
     * fragment is attached.
     */
    private val defaultTintColor by lazy { requireContext().getColor(R.color.textColorNeutralLighten) }
    private val accentTintColor by lazy { requireContext().getColor(R.color.colorAccent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Stores the binding as a side effect so every later method can reach the views.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = MyInfoBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.setText(R.string.my_info_title)
        // Shown here, but the first state redraw hides it again unless state.error is non-null.
        binding.messageCard.isVisible = true
        binding.toolbar.backButton.onClick { navigateBack() }
        binding.editImageView.onClick {
            binding.lastNameEditText.requestFocus()
            showKeyboard(binding.lastNameEditText)
        }
        binding.changePhotoButton.onClick { viewModel.changeUserImagePressed() }
        binding.toolbar.actionButton.onClick { viewModel.changeEditModePressed() }
        binding.changePasswordCard.onClick { viewModel.changePasswordPressed() }
        binding.subscription.priceButton.setOnClickListener(SubscriptionsClickListener(this))
        // Routed through viewModel.clickResult rather than opening the dialog directly from the
        // click.
        binding.deleteAccountButton.onClick {
            viewModel.clickResult(ShowDeleteAccountDialog(R.string.delete_account_message))
        }
        // Both collections are tied to viewLifecycleOwner, not to the fragment, so they follow the
        // view's lifecycle.
        viewModel.effectFlow.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)
        viewModel.stateFlow.onEach(::handleViewStateChanged).collectWithLifecycle(viewLifecycleOwner)
    }

    /**
     * Object effects are matched by equality and data effects by type, and any effect not listed
     * here is ignored without error.
     */
    private fun handleEffect(effect: Any) {
        when (effect) {
            PickUpImage -> pickupImage()
            is UpdateUserPhoto -> updateUserPhoto(effect.fileUri)
            is ShowDeleteAccountDialog -> showConfirmAccountDelete(effect.text)
            DeleteAccount -> deleteAccountAlertBuilder()
            is ShowSnackBar -> showToast(effect.message, this)
            ShowNoInternet -> showToast(R.string.my_info_no_internet, this)
            OpenSubscriptions -> navigateToSubscription()
            // Progress is hidden first and then reset.
            ProgressDone -> {
                hideProgress()
                resetProgress()
            }
            // The flow is set before navigating, so it is already in place when the pass code
            // destination starts.
            ChangePassword -> {
                authorizationViewModel.flow = AuthorizationFlow.ChangePassword
                navigateSafe(ActionMyInfoToPassCode())
            }
            // The dialog has an empty message, and only its confirm action saves, passing the
            // current field text to the view model.
            ShowDiscardChangesDialog -> showConfirmDialog(
                getString(R.string.save_changes_title),
                "",
                null,
                getString(R.string.cancel),
                { saveChanges(true) }
            )
        }
    }

    /**
     * The resource id is used both as the dialog message and as the argument to
     * viewModel.deleteAccount. When the fragment is detached, ProgressDone is reported instead of
     * showing a dialog.
     */
    private fun showConfirmAccountDelete(text: Int) {
        val context = context
        if (context == null || isAdded.not()) {
            viewModel.clickResult(ProgressDone)
            return
        }

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.attention))
        builder.setMessage(text)
        // Not cancelable, so only the two buttons close it, and the null negative listener just
        // dismisses.
        builder.setCancelable(false)
        builder.setPositiveButton(
            R.string.delete_account
        ) { _, _ ->
            viewModel.deleteAccount(text)
        }
        builder.setNegativeButton(R.string.cancel, null)

        val alert = builder.create()

        alert.show()
    }

    /**
     * Shows no dialog: it marks the authorization flow as DeleteAccount and opens the pass code
     * screen, like the ChangePassword effect.
     */
    private fun deleteAccountAlertBuilder() {
        authorizationViewModel.flow = AuthorizationFlow.DeleteAccount
        navigateSafe(ActionMyInfoToPassCode())
    }

    /**
     * Runs for every state emission, so each view is set for both cases of each flag and leftovers
     * from the previous state are overwritten.
     */
    private fun handleViewStateChanged(state: MyInfoState) {
        when {
            state.isUpdating -> showProgress()
            else -> hideProgress()
        }

        when {
            // The action button is visible in both modes; only its label changes, Done while
            // editing and Edit otherwise.
            state.isEditing -> {
                binding.toolbar.actionButton.apply {
                    isVisible = true
                    setText(R.string.done)
                }
            }
            else -> {
                binding.toolbar.actionButton.apply {
                    isVisible = true
                    setText(R.string.edit)
                }
            }
        }

        binding.editImageView.isVisible = state.isEditing
        binding.firstNameEditText.isEnabled = state.isEditing
        binding.lastNameEditText.isEnabled = state.isEditing
        binding.emailEditText.isEnabled = state.isEditing
        binding.countryEditText.isEnabled = state.isEditing
        binding.cityEditText.isEnabled = state.isEditing
        binding.stateEditText.isEnabled = state.isEditing
        binding.zipCodeEditText.isEnabled = state.isEditing
        binding.primaryAddressEditText.isEnabled = state.isEditing
        // The card and its text are visible exactly when an error exists; the text itself is
        // filled further down.
        binding.messageCard.isVisible = (state.error != null)
        binding.messageText.isVisible = (state.error != null)

        // Applies to the address fields. For example, isEditing false gives
        // textColorNeutralLighten and true gives colorAccent.
        val secondaryBackgroundTint = when {
            state.isEditing.not() -> defaultTintColor
            else -> accentTintColor
        }

        binding.countryEditText.background?.setTint(secondaryBackgroundTint)
        binding.cityEditText.background?.setTint(secondaryBackgroundTint)
        binding.stateEditText.background?.setTint(secondaryBackgroundTint)
        binding.zipCodeEditText.background?.setTint(secondaryBackgroundTint)
        binding.primaryAddressEditText.background?.setTint(secondaryBackgroundTint)

        // Name and email fields are highlighted only while editing, and otherwise they use the
        // default tint.
        val primaryBackgroundTint = when {
            state.isEditing.not() -> defaultTintColor
            else -> accentTintColor
        }

        binding.firstNameEditText.background?.setTint(primaryBackgroundTint)
        binding.lastNameEditText.background?.setTint(primaryBackgroundTint)
        binding.emailEditText.background?.setTint(primaryBackgroundTint)

        // With no user, nothing in this block runs, so the text fields, avatar and subscription
        // card keep whatever the previous state drew.
        state.user?.run {
            // Fields are filled only when the profile is present, and otherwise the subscription
            // card is left untouched too.
            val dialCode = countryCode.orEmpty()

            // Skipped while editing so a redraw does not replace what the user is typing.
            if (state.isEditing.not()) {
                binding.firstNameEditText.setText(firstName)
                binding.lastNameEditText.setText(lastName)
                binding.emailEditText.setText(email)
            }
            binding.dialCodeEditText.setText(dialCode)
            // The dial code is stripped from the number, so phoneNumber "+15551234" with
            // countryCode "+1" shows "5551234".
            binding.phoneNumberEditText.setText(
                phoneNumber.orEmpty().replace(dialCode, "")
            )

            // Once a picked bitmap is stored in viewModel.photo, the remote avatar is no longer
            // loaded, so the local image stays. state.photoUrl takes precedence over the user's
            // stored photo.
            if (viewModel.photo == null) {
                val avatar = binding.avatarImageView
                val progress = binding.avatarProgress
                val path = state.photoUrl ?: photo
                if (path.isBlank()) {
                    avatar.setImageResource(R.drawable.ic_avatar_placeholder)
                    progress.isVisible = false
                } else {
                    // The progress view is shown before the load starts and is passed to
                    // ImageProgressListener with the avatar.
                    progress.isVisible = true
                    Glide.with(avatar)
                        .load(path)
                        .circleCrop()
                        .listener(ImageProgressListener(avatar, progress))
                        .into(avatar)
                }
            }

            // transactionDate is shown only for an active subscription and activeCard only for an
            // inactive one. With no subscription, the whole card is hidden.
            state.subscription?.run {
                binding.subscription.root.isVisible = true
                binding.subscription.planName.text = title
                binding.subscription.priceButton.text = getButtonText()
                binding.subscription.transactionDate.isVisible = isActive()
                binding.subscription.transactionDate.text = trialExpireNotice?.warningText.orEmpty()
                binding.subscription.activeCard.isVisible = isActive().not()
            } ?: run {
                binding.subscription.root.isVisible = false
            }
        }

        // Called on every emission while editing, not only on entering edit mode.
        if (state.isEditing) showKeyboard(binding.firstNameEditText)

        // No error means no message to show
        state.error?.let { binding.messageText.text = it.message }
        // Address fields prefer state.affiliatedDetails and fall back to the user's, and they are
        // left alone while editing for the same reason as the name fields.
        if (state.isEditing.not()) {
            (state.affiliatedDetails ?: state.user?.affiliatedDetails)?.run {
                binding.countryEditText.setText(country)
                binding.cityEditText.setText(city)
                binding.stateEditText.setText(this.state)
                binding.zipCodeEditText.setText(zipCode)
                binding.primaryAddressEditText.setText(primaryAddress)
            }
        }
        // Footsteps Pro is offered only when it is available and an organization is linked.
        binding.footstepsProComposeView.isVisible = state.isFootstepsProAvailable && state.hasOrganizationId
        // Captured into locals so the composable reads this state's values; the switch is disabled
        // while its value is loading.
        val footstepsProChecked = state.isFootstepsProEnabled
        val footstepsProEnabled = state.isFootstepsProLoading.not()
        binding.footstepsProComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        // Replaces the composition on each state emission, rebuilding the row with the latest
        // values.
        binding.footstepsProComposeView.setContent {
            Row {
                Text(stringResource(R.string.my_info_footsteps_pro))
                AppSwitch(footstepsProChecked, FootstepsProSwitchListener(this@MyInfoFragment), footstepsProEnabled)
            }
        }
    }

    /**
     * Sends the text of the eight editable fields to the view model; the dial code and phone
     * fields are not included.
     */
    fun saveChanges(dataChange: Boolean) {
        viewModel.editPressed(
            firstName = binding.firstNameEditText.text.toString(),
            lastName = binding.lastNameEditText.text.toString(),
            emailAddress = binding.emailEditText.text.toString(),
            country = binding.countryEditText.text.toString(),
            city = binding.cityEditText.text.toString(),
            stateOrProvince = binding.stateEditText.text.toString(),
            primaryAddress = binding.primaryAddressEditText.text.toString(),
            zipCode = binding.zipCodeEditText.text.toString(),
        )
    }

    /**
     * Registered at property initialisation, before the fragment is created, as the Activity
     * Result API requires. Results other than RESULT_OK, or results without a Uri, are ignored.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> result.data?.data?.let(::updateUserPhoto)
        }
    }

    private fun pickupImage() {
        // The system's content picker returns the chosen image's Uri.
        imagePickerLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
    }

    private fun updateUserPhoto(fileUri: Uri) {
        // Decoding runs on IO in the view model's scope, and the bitmap is stored in
        // viewModel.photo. Below Android P it uses MediaStore.getBitmap; from P on it uses
        // ImageDecoder. requireActivity throws if the fragment is detached, and runCatching
        // catches that like any decode error.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Any decode failure is only printed, and viewModel.photo keeps its previous value.
            runCatching {
                when {
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.P ->
                        MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, fileUri)
                    else -> {
                        val source = ImageDecoder.createSource(
                            requireActivity().contentResolver, fileUri
                        )
                        ImageDecoder.decodeBitmap(source)
                    }
                }
            }.onSuccess { bmp ->
                viewModel.photo = bmp
            }.onFailure { throwable ->
                print(throwable)
            }
        }
        // Runs at once on the calling thread, without waiting for the decode, and sets the image
        // directly without the circle crop that the Glide path applies.
        binding.avatarImageView.setImageURI(fileUri)
    }

}
