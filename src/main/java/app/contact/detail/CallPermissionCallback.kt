package app.contact.detail

import android.Manifest
import android.content.Context
import androidx.core.app.ActivityCompat
import app.common.CommonUtils
import com.priveno.android.R
import detail.ContactDetailEvent
import detail.PhonePermissionEffect
import settings.SettingItem
import com.priveno.android.ui.contactDetail.ContactDetailViewModel

/**
 * Index 0 handles the CALL_PHONE permission result. Any other index toggles the given setting
 * item.
 */
class CallPermissionCallback(
    private val viewModel: ContactDetailViewModel,
    private val context: Context,
    private val index: Int
) : (Any?) -> Any {

    override fun invoke(input: Any?): Any {
        when (index) {
            0 -> {
                if (input as Boolean) {
                    viewModel.onEvent(ContactDetailEvent.EnableCallNumber)
                } else {
                    // When the permission is denied but a rationale can still be shown, a separate
                    // effect is emitted instead of PhonePermissionEffect.
                    val activity = with(CommonUtils) { context.findActivity() }
                    // If no activity is found from the context, the plain denial path is taken.
                    if (activity != null &&
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
                    ) {
                        viewModel.emitEffect(ShowMessageEffect(R.string.contact_detail_phone_permission_dialog_text))
                        return Unit
                    }
                    viewModel.emitEffect(PhonePermissionEffect)
                }
                return Unit
            }
            else -> {
                val setting = input as SettingItem
                viewModel.onEvent(ContactDetailEvent.ToggleSetting(setting, context))
                return Unit
            }
        }
    }
}
