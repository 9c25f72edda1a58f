package com.priveno.android.ui.landing

import androidx.lifecycle.viewModelScope
import app.ui.landing.OpenLearnMore
import app.ui.landing.ShowAlert
import com.priveno.android.R
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.utils.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import snackbar.SnackBarMessage

/**
 * The landing screen holds no state; it only looks up the learn-more link in the device config
 * (ViewModelFactory case 21).
 */
class LandingViewModel(
    private val configUseCase: LoadDeviceConfigUseCase,
) : BaseViewModel<Unit, Unit, LandingEffect>(Unit) {

    /** Called by LandingLearnMoreAction; a config without the link shows an alert instead. */
    fun showLearnMore() {
        viewModelScope.launch(Dispatchers.IO) {
            val url = configUseCase(true)?.legalDocsItems?.firstOrNull { it.tag == "learn_more" }?.link
            if (url.isNullOrBlank()) {
                emitEffect(ShowAlert(SnackBarMessage(R.string.error_generic)))
            } else {
                emitEffect(OpenLearnMore(url))
            }
        }
    }
}
