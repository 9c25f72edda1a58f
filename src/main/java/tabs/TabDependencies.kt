package tabs

import app.util.NudgeResultDialog
import com.priveno.android.useCases.businessPortal.BusinessPortalUseCases
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.useCases.contact.ContactUseCases
import com.priveno.android.useCases.location.UserLocationUseCase
import com.priveno.android.useCases.map.LiveMapResetUseCase
import com.priveno.android.useCases.notification.EmergencyNotificationUseCase

/** The home tab's use cases, in the order ViewModelFactory (case 18) hands them in. */
class TabDependencies(
    val notification: EmergencyNotificationUseCase,
    val nudgeState: NudgeResultDialog,
    val location: UserLocationUseCase,
    val map: LiveMapResetUseCase,
    val contact: ContactUseCases,
    val deviceConfig: LoadDeviceConfigUseCase,
    val organization: BusinessPortalUseCases,
)
