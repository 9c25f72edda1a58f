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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.d_2
import com.github.dhaval2404.imagepicker.ImagePicker
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.authorization.AuthorizationViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MyInfoBinding
import androidx.navigation.ActionOnlyNavDirections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import listeners.ImageProgressListener
import navigation.EventDetailNavigator
import transformations.ImageTransformation
import viewutils.onClick
import viewutils.setDrawableStart

@AndroidEntryPoint
class MyInfoFragment : Hilt_MyInfoFragment() {

    lateinit var binding: MyInfoBinding

    val viewModel: MyInfoViewModel by viewModels()
    /**
     * This view model is scoped to the activity, so values set here are shared with other
     * fragments in it.
     */
    private val authorizationViewModel: AuthorizationViewModel by activityViewModels()

    /**
     * The color is lazy because requireContext() fails before the fragment is attached.
     */
    private val defaultTintColor by lazy { requireContext().getColor(R.color.textColorNeutralLighten) }
    private val accentTintColor by lazy { requireContext().getColor(R.color.colorAccent) }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = MyInfoBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.setText(2132017309)
        binding.messageCard.isVisible = true
        binding.toolbar.backButton.onClick { EventDetailNavigator.navigateBack(this@MyInfoFragment) }
        // Focus moves to the last-name field first, so the toggled keyboard targets it.
        binding.editImageView.onClick {
            binding.lastNameEditText.requestFocus()
            toggleKeyboard()
        }
        binding.changePhotoButton.onClick { viewModel.changeUserImagePressed() }
        binding.toolbar.actionButton.onClick { viewModel.changeEditModePressed() }
        binding.changePasswordCard.onClick { viewModel.changePasswordPressed() }
        binding.subscription.priceButton.onClick { viewModel.subscriptionsPressed() }
        viewModel.effects.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)
        viewModel.models.onEach(::handleViewStateChanged).collectWithLifecycle(viewLifecycleOwner)
    }

    private fun handleEffect(effect: MyInfoEffect) {
        when (effect) {
            CloseScreen -> EventDetailNavigator.navigateBack(this)
            PickUpImage -> pickupImage()
            is UpdateUserPhoto -> updateUserPhoto(effect.fileUri)
            is ShowDeleteAccountDialog -> showConfirmAccountDelete(effect.text)
            DeleteAccount -> deleteAccountAlertBuilder()
            is ShowSnackBar -> d_2.i0(effect.message, this)
            // ProgressDone both hides the indicator and resets its progress.
            ProgressDone -> {
                hideProgress()
                resetProgress()
            }
            ChangePassword -> {
                // The flow is set on the activity-scoped view model before navigating, so the
                // passcode screen sees which flow it serves.
                authorizationViewModel.flow = AuthorizationFlow.ChangePassword
                EventDetailNavigator.navigate(this, ActionMyInfoToPassCode(), 14)
            }
            ShowDiscardChangesDialog -> d_2.l0(
                this,
                getString(2132018068),
                "",
                null,
                getString(2132017188),
                { saveChanges(true) },
                36
            )
            OpenMyChannels -> EventDetailNavigator.navigate(
                this,
                ActionOnlyNavDirections(2131362566),
                14
            )
        }
    }

    private fun showConfirmAccountDelete(text: Int) {
        val context = context
        // If the fragment is detached or its context is unusable, ProgressDone ends the pending
        // progress instead of showing the dialog.
        if (context == null || EventDetailNavigator.isContextValid(context).not()) {
            viewModel.clickResult(ProgressDone)
            return
        }

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(2132017505))
        builder.setMessage(text)
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick a
        // button.
        builder.setCancelable(false)
        builder.setPositiveButton(
            2132017325
        ) { _, _ ->
            viewModel.deleteAccount(text)
        }
        builder.setNegativeButton(2132017188, null)

        val alert = builder.create()

        alert.show()
    }

    private fun deleteAccountAlertBuilder() {
        // This sets the delete-account flow before opening the same passcode destination used for
        // password change.
        authorizationViewModel.flow = AuthorizationFlow.DeleteAccount
        EventDetailNavigator.navigate(this, ActionMyInfoToPassCode(), 14)
    }

    private fun handleViewStateChanged(state: MyInfoViewState) {
        when {
            state.isProgressVisible -> showProgress()
            else -> hideProgress()
        }

        when {
            state.isEditMode -> {
                binding.toolbar.actionButton.apply {
                    isVisible = true
                    setText(2132017374)
                }
            }
            else -> {
                binding.toolbar.actionButton.apply {
                    isVisible = true
                    setText(2132017237)
                }
            }
        }

        binding.editImageView.isVisible = state.isEditMode
        binding.firstNameEditText.isEnabled = state.isEditMode
        binding.lastNameEditText.isEnabled = state.isEditMode
        binding.companyEditText.isEnabled = state.isEditMode
        binding.employeeTypeEditText.isEnabled = state.isEditMode
        binding.departmentEditText.isEnabled = state.isEditMode
        binding.divisionEditText.isEnabled = state.isEditMode
        binding.postalEditText.isEnabled = state.isEditMode
        binding.streetEditText.isEnabled = state.isEditMode
        binding.messageCard.isVisible = state.isMessageVisible
        binding.messageText.isVisible = state.isMessageVisible

        // Secondary fields are highlighted whenever edit mode is on, regardless of email
        // confirmation.
        val secondaryBackgroundTint = when {
            state.isEditMode.not() -> defaultTintColor
            else -> accentTintColor
        }

        binding.employeeTypeEditText.background?.setTint(secondaryBackgroundTint)
        binding.departmentEditText.background?.setTint(secondaryBackgroundTint)
        binding.divisionEditText.background?.setTint(secondaryBackgroundTint)
        binding.postalEditText.background?.setTint(secondaryBackgroundTint)
        binding.streetEditText.background?.setTint(secondaryBackgroundTint)

        // Name and company fields are highlighted only while editing with a confirmed email, and
        // otherwise they use the default tint.
        val primaryBackgroundTint = when {
            state.isEditMode.not() -> defaultTintColor
            state.isEmailConfirmed.not() -> defaultTintColor
            else -> accentTintColor
        }

        binding.firstNameEditText.background?.setTint(primaryBackgroundTint)
        binding.lastNameEditText.background?.setTint(primaryBackgroundTint)
        binding.companyEditText.background?.setTint(primaryBackgroundTint)

        state.data?.run {
            // Fields are filled only when both data and country are present, and otherwise the
            // subscription card is left untouched too.
            val country = state.country ?: return@run

            binding.firstNameEditText.setText(firstName)
            binding.lastNameEditText.setText(lastName)
            binding.companyEditText.setText(companyName)
            binding.dialCodeEditText.setText(country.dialCode)
            // The stored number includes the dial code, which has its own field. With dialCode
            // "+1" and number "+15551234", this shows "5551234".
            binding.phoneNumberEditText.setText(
                number.replace(country.dialCode, "")
            )

            // While a newly picked image is pending, the stored path is not reloaded, so the local
            // preview is not overwritten by the old avatar.
            if (!state.isImageEdited) {
                val avatar = binding.avatarImageView
                val progress = binding.avatarProgress.root
                if (path.isBlank()) {
                    avatar.setImageResource(2131231439)
                    progress.isVisible = false
                } else {
                    progress.isVisible = true
                    Glide.with(avatar)
                        .load(path)
                        .u(ImageTransformation())
                        .m()
                        .g()
                        .E(ImageProgressListener(avatar, progress))
                        .into(avatar)
                }
            }

            binding.phoneNumberEditText.setDrawableStart(state.flagResId, null, true)

            state.subscription?.run {
                binding.subscription.root.isVisible = true
                binding.subscription.planName.text = planNameFormatted
                binding.subscription.priceButton.text = priceFormatted
                binding.subscription.transactionDate.isVisible = isNotStarted
                binding.subscription.transactionDate.text = iap?.transactionTime.orEmpty()
                binding.subscription.activeCard.isVisible = isNotStarted.not()
            } ?: run {
                binding.subscription.root.isVisible = false
            }
        }

        // The keyboard is requested on every state emitted while in edit mode, not only on
        // entering it.
        if (state.isEditMode) EventDetailNavigator.showKeyboard(this, binding.firstNameEditText)

        // 0 means no message resource to show
        if (state.errorMessageStringId != 0) binding.messageText.setText(state.errorMessageStringId)
        state.validation?.run {
            binding.employeeTypeEditText.setText(employeeType)
            binding.departmentEditText.setText(department)
            binding.divisionEditText.setText(division)
            binding.postalEditText.setText(postal)
            binding.streetEditText.setText(street)
        }
        binding.channelsComposeView.isVisible = state.showBottomSheet
        // These values are copied into locals so the composable below captures this state's
        // values.
        val segmentedUsers = state.showSegmentedUsers
        val followingChannels = state.showFollowingChannels
        // The composition is disposed with the view tree's lifecycle, and setContent runs on every
        // state, replacing the previous content.
        binding.channelsComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.channelsComposeView.setContent {
            ScreenContent(segmentedUsers, followingChannels)
        }
        state.message?.let {
            d_2.h0(this, it.asString(context), null, null, null, 62)
        }
        binding.updateCard.isVisible = state.isUpdateAvailable
    }

    /**
     * The discard-changes dialog's confirm action calls this with true.
     */
    fun saveChanges(dataChange: Boolean) {
        viewModel.editPressed(
            name = binding.firstNameEditText.text.toString(),
            surname = binding.lastNameEditText.text.toString(),
            company = binding.companyEditText.text.toString(),
            employeeType = binding.employeeTypeEditText.text.toString(),
            department = binding.departmentEditText.text.toString(),
            division = binding.divisionEditText.text.toString(),
            street = binding.streetEditText.text.toString(),
            postal = binding.postalEditText.text.toString(),
            dataChange = dataChange,
        )
    }

    /**
     * This is registered as a property initializer because registerForActivityResult must be
     * called before the fragment reaches STARTED.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            // Only RESULT_OK with a non-null data URI updates the photo, so a cancelled or empty
            // pick is ignored.
            Activity.RESULT_OK -> result.data?.data?.let(::updateUserPhoto)
        }
    }

    private fun pickupImage() {
        // The picker crops the image square and caps it at 512x512 before returning it.
        ImagePicker.with(this)
            .cropSquare()
            .compress(1024)
            .maxResultSize(512, 512)
            .createIntentFromDialog { intent -> imagePickerLauncher.launch(intent) }
    }

    private fun updateUserPhoto(fileUri: Uri) {
        // The decode runs in the view model's scope on the IO dispatcher, so it is not cancelled
        // with this fragment's view lifecycle.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Any decode failure is only printed, and viewModel.userPhoto keeps its previous
            // value.
            runCatching {
                when {
                    // ImageDecoder exists only from API 28 (P), so older devices use
                    // MediaStore.Images.Media.getBitmap.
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
                viewModel.userPhoto = bmp
            }.onFailure { throwable ->
                print(throwable)
            }
        }
        // The picked image is shown right away from its URI while the bitmap is decoded in the
        // background, so the avatar does not wait for decoding.
        binding.avatarImageView.setImageURI(fileUri)
    }

}
