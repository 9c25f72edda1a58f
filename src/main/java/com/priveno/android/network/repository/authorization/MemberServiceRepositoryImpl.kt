/*
 * Keeps a member's record in sync across three places: the device, a Firebase Realtime Database
 * node under "users" keyed by the phone key, and a REST API reached through retrofit. Every
 * database path is built by getPhoneKey from the saved country and phone number, so each database
 * method throws before any read or write if those are missing. Write methods set single child
 * values and await each one in turn, while REST methods return only whether the HTTP response was
 * successful. userProfileState caches the last loaded profile: getUserProfile fills it, and some
 * update methods copy new fields into it when a profile is already cached. The observe methods
 * wrap database listeners in callbackFlow and remove them when collection ends.
 */
package com.priveno.android.network.repository.authorization

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.os.Build
import app.api.UserApi
import ble.model.BleDevice
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.priveno.android.utils.OrganizationManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import app.user.AffiliatedDetails
import app.user.User
import app.network.BaseApiClient
import app.callback.MemberServiceRepository
import app.callback.PayloadLoader
import kotlin.jvm.internal.Ref
import za.UserSubscriptionsDbo
import usermodel.ChangePinCodeRequestDto as PinCodeRequest
import usermodel.UpdateUserProfileRequestDto as UserProfileRequest
import app.storage.AppPreferences
import user.AffiliatedDetailsDto
import user.VerificationRequest as CallVerificationRequest
import user.RegistrationRequest as RegisterNoEmailRequest
import user.RegistrationRequestV2 as RegisterRequest
import user.UserDto
import util.FormatUtils
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class MemberServiceRepositoryImpl(
    context: Context, organizationManager: OrganizationManager, appPreferences: AppPreferences
) : BaseApiClient<UserApi>(
    UserApi::class.java, preferences = appPreferences,
    context = context, organizationManager = organizationManager
), MemberServiceRepository {

    /**
     * Exposes the same lazily created API instance that the methods below reach through
     * retrofit.value.
     */
    val userApi: Lazy<UserApi> get() = retrofit

    companion object {
        // An access level of 0 is reported as no access level.
        const val UNSET = 0
    }

    /**
     * Combines the saved country's dial code with the saved phone number, and throws if either is
     * missing; every database method here depends on this key.
     */
    fun getPhoneKey(): String {
        val country = preferences.getSavedCountry() ?: throw Exception("Country code not found")
        val phoneNumber = preferences.getSavedPhoneNumber() ?: throw Exception("Phone number not found")
        return FormatUtils.buildPhoneKey(country.dialCode, phoneNumber)
    }

    /**
     * Holds null until a profile has been loaded; update methods that copy into it leave it null
     * when nothing is cached yet.
     */
    val userProfileState = MutableStateFlow<User?>(null)
    /**
     * Each new collector first runs getUserProfile, which emits the fetched profile into
     * userProfileState, and nulls are filtered out so collectors see only loaded profiles; an
     * exception thrown by that fetch ends the collector's flow.
     */
    val userProfileAsFlow = userProfileState.asStateFlow().onStart { getUserProfile() }.filterNotNull()

    /**
     * Suspends until the write finishes. The cached profile changes only after the write
     * succeeds, and stays null if nothing was cached.
     */
    override suspend fun updateAffiliatedDetails(pinnedDevices: AffiliatedDetails) {
        // Maps the domain object field by field into the DTO stored under the "affiliated_details"
        // child.
        FirebaseDatabase.getInstance().getReference("users").child(
            getPhoneKey()
        ).child("affiliated_details").setValue(AffiliatedDetailsDto(pinnedDevices.city, pinnedDevices.country, pinnedDevices.primaryAddress, pinnedDevices.state, pinnedDevices.zipCode)).await()
        userProfileState.emit(userProfileState.value?.copy(affiliatedDetails = pinnedDevices))
    }

    /**
     * Writes two literal strings, version then build, as separate awaited writes; if the first
     * write throws, the second is never attempted.
     */
    override suspend fun updateAppVersion() {
        val key = getPhoneKey()
        FirebaseDatabase.getInstance().getReference("users").child(
            key
        ).child("app_version").setValue("10.16.0").await()
        FirebaseDatabase.getInstance().getReference("users").child(
            key
        ).child("app_build").setValue("197").await()
    }

    /**
     * The connection status is written even when device is null; each device field is then written
     * only when it is present, in this order, and an exception from any write skips the ones after
     * it.
     */
    override suspend fun updateBeaconInfo(device: BleDevice?, connected: Boolean) {
        val key = getPhoneKey()
        FirebaseDatabase.getInstance().getReference("users").child(key).child(
            "connection_status"
        ).setValue(
            if (connected) "connected" else "disconnected"
        ).await()
        // Battery and RSSI are converted with toInt and stored as strings, not numbers.
        device?.battery?.let {
            FirebaseDatabase.getInstance().getReference("users").child(key).child(
                "battery"
            ).setValue(it.toInt().toString()).await()
        }
        device?.rssi?.let {
            FirebaseDatabase.getInstance().getReference("users").child(key).child(
                "device_rssi"
            ).setValue(it.toInt().toString()).await()
        }
        device?.firmware?.let {
            FirebaseDatabase.getInstance().getReference("users").child(key).child(
                "firmware_version"
            ).setValue(it).await()
        }
        device?.version?.let {
            FirebaseDatabase.getInstance().getReference("users").child(key).child(
                "device_type"
            ).setValue(it.displayName).await()
        }
    }

    override suspend fun updateLatestTrackId(trackId: String) {
        // Failures are ignored.
        runCatching {
            // The phone-key lookup is inside runCatching as well, so missing preferences are
            // swallowed along with database failures.
            FirebaseDatabase.getInstance().getReference("users").child(
                getPhoneKey()
            ).child("latest_trackid").setValue(trackId).await()
        }
    }

    override suspend fun updateLoginTimestamp(timestamp: Long) {
        // Failures are ignored.
        runCatching {
            FirebaseDatabase.getInstance().getReference("users").child(
                getPhoneKey()
            ).child("logged_in_time").setValue("$timestamp").await()
        }
    }

    /**
     * Sends a one-entry map, and the cached profile is not touched.
     */
    override suspend fun updateMapResetTimestamp(timestamp: String): Boolean =
        retrofit.value.updateMyDetails(mapOf("reset_timestamp" to timestamp)).isSuccessful

    /**
     * The cached profile is not touched here either; the result is only the HTTP success flag.
     */
    override suspend fun updatePinCode(pinCode: String): Boolean =
        retrofit.value.updateMyDetailsWithRequest(PinCodeRequest(pinCode)).isSuccessful

    override suspend fun updateSeenTimestamp() {
        val key = getPhoneKey()
        // Seconds since the epoch, stored as a string; for example, 1234567 ms gives "1234".
        val ts = "${System.currentTimeMillis() / 1000}"
        FirebaseDatabase.getInstance().getReference("users").child(key).child(
            "seen_timestamp"
        ).setValue(ts).await()
    }

    override suspend fun updateSystemVersion() {
        val key = getPhoneKey()
        FirebaseDatabase.getInstance().getReference("users").child(
            key
        ).child("os_type").setValue("android").await()
        // os_version is stored as the SDK integer, unlike the string values written by the other
        // methods.
        FirebaseDatabase.getInstance().getReference("users").child(
            key
        ).child("os_version").setValue(Build.VERSION.SDK_INT).await()
    }

    override suspend fun updateUserCurrentLocation(location: Location) {
        // Nothing is written for a location at exactly 0.0, 0.0; a fix with only one coordinate at
        // zero still goes through.
        if (location.latitude == 0.0 && location.longitude == 0.0) return
        val key = getPhoneKey()
        val ts = "${System.currentTimeMillis() / 1000}"
        // Latitude, longitude and timestamp are three separate writes, so a failure partway leaves
        // the earlier values updated and the timestamp unchanged.
        FirebaseDatabase.getInstance().getReference("users").child(key).child(
            "current_latitude"
        ).setValue("${location.latitude}").await()
        FirebaseDatabase.getInstance().getReference("users").child(key).child(
            "current_longitude"
        ).setValue("${location.longitude}").await()
        FirebaseDatabase.getInstance().getReference("users").child(
            key
        ).child("current_timestamp").setValue(ts).await()
    }

    override suspend fun updateUserCustomMessages(
        customTextMessage: String?, customNudgeMessage: String?, customMailSubject: String?, customMailMessage: String?
    ): Boolean {
        // Only non-blank messages are sent, so a null or blank argument leaves that server field
        // unchanged; if all four are blank, an empty map is still sent.
        val fields = HashMap<String, String>()
        customTextMessage?.takeIf { it.isNotBlank() }?.let { fields["customise_text_message"] = it }
        customNudgeMessage?.takeIf { it.isNotBlank() }?.let { fields["customise_nudge_message"] = it }
        customMailSubject?.takeIf { it.isNotBlank() }?.let { fields["customise_mail_subject"] = it }
        customMailMessage?.takeIf { it.isNotBlank() }?.let { fields["customise_mail_message"] = it }
        val success = retrofit.value.updateMyDetails(fields).isSuccessful
        // The cache is updated whether or not the request succeeded. Each field falls back to its
        // cached value when the argument is null or blank.
        val cur = userProfileState.value
        if (cur != null) {
            userProfileState.emit(
                userProfileState.value?.copy(
                    customTextMessage = customTextMessage?.takeIf { it.isNotBlank() }
                        ?: cur.customTextMessage,
                    customNudgeMessage = customNudgeMessage?.takeIf { it.isNotBlank() }
                        ?: cur.customNudgeMessage,
                    customMailSubject = customMailSubject?.takeIf { it.isNotBlank() }
                        ?: cur.customMailSubject,
                    customMailMessage = customMailMessage?.takeIf { it.isNotBlank() }
                        ?: cur.customMailMessage
                )
            )
        }
        return success
    }

    override suspend fun updateUserDisconnectLocation(location: Location) {
        // Same rule and write order as updateUserCurrentLocation, but the values go to the
        // disconnection_* children.
        if (location.latitude == 0.0 && location.longitude == 0.0) return
        val key = getPhoneKey()
        val ts = "${System.currentTimeMillis() / 1000}"
        FirebaseDatabase.getInstance().getReference("users").child(key).child(
            "disconnection_latitude"
        ).setValue("${location.latitude}").await()
        FirebaseDatabase.getInstance().getReference("users").child(key).child(
            "disconnection_longitude"
        ).setValue("${location.longitude}").await()
        FirebaseDatabase.getInstance().getReference("users").child(key).child(
            "disconnection_timestamp"
        ).setValue(ts).await()
    }

    override suspend fun updateUserProfile(firstName: String, lastName: String, email: String, photoUrl: String?): Boolean {
        // The request carries all four fields, including a null photo URL.
        val success = retrofit.value.updateMyDetailsWithUpdateRequest(UserProfileRequest(firstName, lastName, email, photoUrl)).isSuccessful
        // The cache changes only on success, and a null photo URL is cached as an empty string.
        if (success) {
            userProfileState.emit(userProfileState.value?.copy(
                firstName = firstName, lastName = lastName, email = email, photo = photoUrl ?: ""))
        }
        return success
    }

    override suspend fun updateLastVisitDate() {
        val key = getPhoneKey()
        // Uses the same seconds-since-epoch string format as seen_timestamp.
        val ts = "${System.currentTimeMillis() / 1000}"
        FirebaseDatabase.getInstance().getReference("users").child(key).child(
            "last_visit_date"
        ).setValue(ts).await()
    }

    /**
     * Compresses at JPEG quality 100 on the calling thread. Resumes with the download URL once it
     * resolves.
     */
    override suspend fun uploadProfileImage(phoneKey: String, bitmap: Bitmap): String? =
        suspendCancellableCoroutine<String?> { cont ->
            val ref: StorageReference =
                FirebaseStorage.getInstance().getReference().child("profile_imgs/${phoneKey}.jpg")
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            // A failure of either the upload or the download-URL lookup resumes with that
            // exception. On success, the coroutine resumes only after the second task finishes, so
            // the returned value is the URL string.
            ref.putBytes(stream.toByteArray()).addOnFailureListener {
                cont.resumeWithException(it)
            }.addOnSuccessListener {
                ref.getDownloadUrl().addOnSuccessListener {
                    cont.resume(it.toString())
                }.addOnFailureListener {
                    cont.resumeWithException(it)
                }
            }
        }

    /**
     * A failed request throws instead of returning false, so every path that returns gives true;
     * the local session is cleared only after the server deletion succeeds.
     */
    override suspend fun deleteAccount(): Boolean {
        if (!retrofit.value.deleteMyDetails().isSuccessful) {
            throw Exception("Could not remove user profile.")
        }
        clearLocalSession()
        return true
    }

    override suspend fun getUserProfile(): UserDto {
        // Reads the node once rather than keeping a listener attached.
        val reference = FirebaseDatabase.getInstance().getReference("users").child(getPhoneKey())
        val user = suspendCancellableCoroutine<UserDto?> { cont ->
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A node with no data resumes with null, and the non-null assertion below
                    // turns that into a NullPointerException.
                    cont.resume(snapshot.getValue(UserDto::class.java))
                }

                override fun onCancelled(error: DatabaseError) {
                    // Database cancellation is rethrown to the caller as an exception.
                    cont.resumeWithException(error.toException())
                }
            })
        }!!
        // Converts the DTO with toUser and publishes it into userProfileState, so every call
        // refreshes what userProfileAsFlow collectors see, while the raw DTO is what gets
        // returned.
        userProfileState.emit(user.toUser(context))
        return user
    }

    /**
     * Fetches the whole profile, refreshing the cache as a side effect, only to return one field.
     */
    override suspend fun loadMapResetTimestamp(): String? = getUserProfile().resetTimestamp

    /**
     * Signs out of Firebase Auth and clears the saved password, token, beacon data and login time,
     * and resets the popup flag; the saved country and phone number are left in place, so
     * getPhoneKey still works afterwards.
     */
    override fun clearLocalSession() {
        FirebaseAuth.getInstance().signOut()
        preferences.setSavedPassword(null)
        preferences.setToken(null)
        preferences.setSavedBeacon(null)
        preferences.setBeaconPassword(null)
        preferences.setLoggedInTimestamp(null)
        preferences.setTrialEndPopupDisplayedFlag(false)
    }

    /**
     * The member's stored subscriptions (android, ios, custom) under the user's "subscriptions"
     * node; a missing or unreadable node arrives as null. The listener is removed when collection
     * ends.
     */
    override fun observeAccessLevelChanges(): Flow<UserSubscriptionsDbo?> = callbackFlow {
        // The holder is passed to PayloadLoader empty and gets the reference only after the
        // listener is registered.
        val pending = Ref.ObjectRef<DatabaseReference?>()
        val listener = PayloadLoader(this, pending, 0)
        val reference = FirebaseDatabase.getInstance().getReference("users").child(
            getPhoneKey()
        ).child("subscriptions")
        reference.addValueEventListener(listener)
        pending.element = reference
        // Removes the same listener instance when the collector cancels or the channel closes.
        awaitClose { reference.removeEventListener(listener) }
    }

    override fun observeLoginTimestamp(): Flow<String?> = callbackFlow {
        val reference =
            FirebaseDatabase.getInstance().getReference("users").child(getPhoneKey()).child(
                "logged_in_time"
            )
        val listener = reference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing or empty value is sent as null rather than as an empty string. trySend
                // does not suspend, so if the channel cannot accept a value, that value is
                // dropped.
                val ts = snapshot.getValue(String::class.java)
                trySend(ts.takeUnless { it.isNullOrEmpty() })
            }

            override fun onCancelled(error: DatabaseError) {
                // A cancelled listener closes the flow with the database error, so collectors
                // receive it as an exception.
                close(error.toException())
            }
        })
        awaitClose { reference.removeEventListener(listener) }
    }

    override fun observeUpdateStatusChanges(): Flow<Boolean?> = callbackFlow {
        val reference = FirebaseDatabase.getInstance().getReference("users").child(
            getPhoneKey()
        ).child("app_version")
        val listener = reference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val version = snapshot.getValue(String::class.java)
                // Emits null when app_version is missing or empty, false when it equals the
                // literal that updateAppVersion writes, and true otherwise; for example, a stored
                // "10.15.0" yields true.
                trySend(version.takeUnless { it.isNullOrEmpty() }?.let { it != "10.16.0" })
            }

            // Cancellation is not forwarded, so the flow stays open and emits nothing further.
            override fun onCancelled(error: DatabaseError) {}
        })
        awaitClose { reference.removeEventListener(listener) }
    }

    override fun observeUserChanges(): Flow<UserDto?> = callbackFlow {
        val reference = FirebaseDatabase.getInstance().getReference("users").child(
            getPhoneKey()
        )
        val listener = reference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing node is sent as null without attempting a mapping; an existing node is
                // mapped into UserDto.
                trySend(snapshot.takeIf { it.exists() }?.getValue(UserDto::class.java))
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        awaitClose { reference.removeEventListener(listener) }
    }

    override suspend fun register(
        firstName: String, lastName: String, email: String, countryCode: String, phoneNumber: String
    ): Boolean = if (email.isBlank()) {
        retrofit.value.registration(
            RegisterNoEmailRequest(firstName, lastName, phoneNumber, countryCode)
        ).isSuccessful
    } else {
        retrofit.value.registrationV2(
            RegisterRequest(firstName, lastName, email, phoneNumber, countryCode)
        ).isSuccessful
    }

    /**
     * Uses the phone key passed in by the caller rather than one built from preferences, so this
     * can run before a phone number has been saved.
     */
    override suspend fun requestCallVerification(phoneKey: String): Boolean =
        retrofit.value.requestVerification(CallVerificationRequest(phoneKey)).isSuccessful
}
