/*
 * Each field is lateinit, so reading one before ViewModelFactory has set it throws
 * UninitializedPropertyAccessException; all nine must be set before the view model reads them.
 */
package passcode

import com.priveno.android.useCases.authorization.AuthUseCases
import com.priveno.android.useCases.authorization.LogoutUserUseCase
import com.priveno.android.useCases.migration.MigrateBeaconDataFromPreviousVersionUseCase
import com.priveno.android.useCases.notification.NotificationActions
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.useCases.fcm.RegisterDeviceUseCase
import repository.UserStatusRepository

/**
 * The pass-code screen's use cases, filled field by field by ViewModelFactory (case 2) before the
 * view model is built.
 */
class PassCodeActions {
    lateinit var authUseCases: AuthUseCases
    lateinit var logoutUserUseCase: LogoutUserUseCase
    /**
     * Same type as authUseCases but set on its own, so the two fields can hold different
     * instances.
     */
    lateinit var accountAuthUseCases: AuthUseCases
    lateinit var fcmTokenUseCase: RegisterDeviceUseCase
    lateinit var userProfileUseCases: UserProfileUseCases
    lateinit var notificationActions: NotificationActions
    /**
     * A second NotificationActions, set apart from notificationActions.
     */
    lateinit var smsNotificationActions: NotificationActions
    lateinit var contactManager: UserStatusRepository
    lateinit var migrationUseCase: MigrateBeaconDataFromPreviousVersionUseCase
}
