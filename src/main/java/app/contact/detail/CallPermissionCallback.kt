package app.contact.detail

import android.Manifest
import android.content.Context
import androidx.core.app.ActivityCompat
import app.common.CommonUtils
import app.settings.SettingItem
import com.priveno.android.ui.contactDetail.ContactDetailViewModel

/**
 * Index 0 handles the CALL_PHONE permission result. Any other index opens an error dialog for the
 * given setting item.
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
                    viewModel.emitEffect(DataStoreState)
                } else {
                    // When the permission is denied but a rationale can still be shown, a separate
                    // effect is emitted instead of CallPermissionDenied.
                    val activity = CommonUtils.findActivity(context)
                    // If no activity is found from the context, the plain denial path is taken.
                    if (activity != null &&
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
                    ) {
                        viewModel.emitEffect(FilterClearEvent)
                        return Unit
                    }
                    viewModel.emitEffect(CallPermissionDenied)
                }
                return Unit
            }
            else -> {
                val setting = input as SettingItem
                viewModel.emitEffect(AppErrorDialog(setting, context))
                return Unit
            }
        }
    }
}
