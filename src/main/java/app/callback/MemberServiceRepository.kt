/*
 * Declares the member calls of the app: suspending calls that write profile fields, timestamps,
 * locations, beacon info and custom messages, upload a profile picture, register, request a
 * verification call, delete the account and load the profile, and non-suspending Flows that follow
 * the user, access level, login timestamp and update status. Suspending members must run inside a
 * coroutine; clearLocalSession and the observe methods do not.
 */
package app.callback

import android.graphics.Bitmap
import android.location.Location
import app.user.AffiliatedDetails
import ble.model.BleDevice
import kotlinx.coroutines.flow.Flow
import user.UserDto
import za.UserSubscriptionsDbo

/**
 * The signed-in member's profile on the back end and under the realtime database's "users" node.
 * MemberServiceRepositoryImpl implements it.
 */
interface MemberServiceRepository {
    suspend fun updateAffiliatedDetails(pinnedDevices: AffiliatedDetails)

    suspend fun updateAppVersion()

    suspend fun updateBeaconInfo(device: BleDevice?, connected: Boolean)

    suspend fun updateLatestTrackId(trackId: String)

    suspend fun updateLoginTimestamp(timestamp: Long)

    suspend fun updateMapResetTimestamp(timestamp: String): Boolean

    suspend fun updatePinCode(pinCode: String): Boolean

    suspend fun updateSeenTimestamp()

    suspend fun updateSystemVersion()

    suspend fun updateUserCurrentLocation(location: Location)

    suspend fun updateUserCustomMessages(
        customTextMessage: String?, customNudgeMessage: String?, customMailSubject: String?, customMailMessage: String?
    ): Boolean

    suspend fun updateUserDisconnectLocation(location: Location)

    suspend fun updateUserProfile(firstName: String, lastName: String, email: String, photoUrl: String?): Boolean

    suspend fun updateLastVisitDate()

    suspend fun uploadProfileImage(phoneKey: String, bitmap: Bitmap): String?

    suspend fun deleteAccount(): Boolean

    suspend fun getUserProfile(): UserDto

    suspend fun loadMapResetTimestamp(): String?

    fun clearLocalSession()

    /**
     * Items are nullable, so collectors must handle null as well as a subscription entry.
     */
    fun observeAccessLevelChanges(): Flow<UserSubscriptionsDbo?>

    fun observeLoginTimestamp(): Flow<String?>

    fun observeUpdateStatusChanges(): Flow<Boolean?>

    fun observeUserChanges(): Flow<UserDto?>

    /**
     * Country code and phone number are passed separately rather than as one joined number.
     */
    suspend fun register(
        firstName: String, lastName: String, email: String, countryCode: String, phoneNumber: String
    ): Boolean

    suspend fun requestCallVerification(phoneKey: String): Boolean
}
