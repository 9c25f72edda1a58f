/*
 * Typed accessors are layered over the ".prefs" store from BasePreference, keeping structured
 * values as kotlinx.serialization JSON strings under fixed keys. Readers return null, an empty
 * list or a fixed default when a key is missing or its JSON fails to decode, so corrupt data never
 * throws to callers. Setters that edit sharedPreferences directly call notifyChanged with the same
 * key afterwards. Plain values go through the base class's putString and putBoolean. Several
 * members are aliases over the same keys, such as the savedBeacon property, saveDeviceConfig and
 * remove.
 */
package app.storage

import android.content.Context
import androidx.core.content.edit
import app.config.DeviceConfigDto
import app.model.phone.PhoneLimit
import app.plans.ProPlan
import app.model.phone.ResendCodeTry
import app.serializers.CountrySerializer
import ble.model.BleDevice
import com.priveno.android.model.EmergencyState
import com.priveno.android.model.beacon.BeaconVersion
import com.evvalor.countrycodepicker.Country
import com.evvalor.countrycodepicker.CountryList
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import preferences.BasePreference

class AppPreferences(val context: Context) : BasePreference(context, ".prefs") {

    /**
     * The device is written back rather than cleared, so it stays saved. That write also fires
     * notifyChanged for savedBeacon. Nothing happens when no beacon is stored or its JSON fails to
     * decode.
     */
    fun consumeSavedBeacon(callback: (BleDevice) -> Unit) {
        val device = getSavedBeacon()

        if (device != null) {
            callback.invoke(device)
            setSavedBeacon(device)
        }
    }

    fun getDeviceConfig(): DeviceConfigDto? {
        val value = sharedPreferences.getString("device_config", null) ?: return null
        // runCatching turns malformed stored JSON into null instead of an exception.
        return runCatching { Json.decodeFromString(DeviceConfigDto.serializer(), value) as DeviceConfigDto }.getOrNull()
    }

    fun getEmergencyState(): EmergencyState {
        // setEmergencyState can store the JSON literal null. That case, a missing key and
        // undecodable data all end as NotInEmergency.
        val value = sharedPreferences.getString("emergency_state", null)
        val result = value?.let {
            runCatching {
                Json.decodeFromString(
                    serializer<EmergencyState>().nullable,
                    it,
                ) as EmergencyState?
            }.getOrNull()
        }
        return result ?: EmergencyState.NotInEmergency
    }

    fun getBeaconPassword(): String? = sharedPreferences.getString("beaconPassword", null)

    fun getFullPhoneNumber(): String {
        val countryCode = getSavedCountry()?.dialCode
        val phoneNumber = sharedPreferences.getString("savedPhoneNumber", null)

        // Dial code and number are joined with no separator, so "+44" and "7000" give "+447000". A
        // missing or blank part on either side gives "".
        return if (countryCode == null || countryCode.isBlank() || phoneNumber == null || phoneNumber.isBlank()) "" else countryCode + phoneNumber
    }

    fun getLastBeaconVersion(): BeaconVersion {
        val value = sharedPreferences.getString("last_beacon_version", null)
        val result = value?.let {
            runCatching {
                Json.decodeFromString(
                    serializer<BeaconVersion>(),
                    it,
                ) as BeaconVersion
            }.getOrNull()
        }
        // Missing or undecodable data falls back to V1.
        return result ?: BeaconVersion.V1
    }

    fun getPhoneLimits(): List<PhoneLimit> {
        val jsonString = sharedPreferences.getString("phoneLimits", null) ?: return emptyList()
        // Both a missing key and a decoding failure yield an empty list.
        return runCatching { Json.decodeFromString(ListSerializer(PhoneLimit.serializer()), jsonString) as List<PhoneLimit> }.getOrNull() ?: emptyList()
    }

    fun getSavedBeacon(): BleDevice? {
        val device = sharedPreferences.getString("savedBeacon", null) ?: return null
        return runCatching { Json.decodeFromString(BleDevice.serializer(), device) as BleDevice }.getOrNull()
    }

    fun getSavedPassword(): String? = sharedPreferences.getString("savedPassword", null)

    fun getSavedPhoneNumber(): String? = sharedPreferences.getString("savedPhoneNumber", null)

    fun isTrackingFootsteps(): Boolean = getBoolean("is_tracking_footsteps", false)

    fun setBeaconPassword(value: String?) = putString("beaconPassword", value)

    fun setDeviceConfig(value: DeviceConfigDto?) {
        sharedPreferences.edit {
            // A null value removes the key, so getDeviceConfig then returns null through its
            // missing-key path.
            if (value == null) {
                remove("device_config")
            } else {
                putString("device_config", Json.encodeToString(DeviceConfigDto.serializer(), value))
            }
        }
        notifyChanged("device_config")
    }

    fun setEmergencyState(state: EmergencyState?) {
        sharedPreferences.edit {
            // Unlike the other setters, a null state is stored as the JSON literal null rather
            // than removing the key.
            putString(
                "emergency_state",
                Json.encodeToString(serializer<EmergencyState>().nullable, state),
            )
        }
        notifyChanged("emergency_state")
    }

    fun setLoggedInTimestamp(string: String?) {
        putString("logged_in_timestamp", string)
    }

    fun setResendCodeTry(tryResult: ResendCodeTry?) {
        sharedPreferences.edit {
            if (tryResult == null) {
                remove("resend_code_try")
            } else {
                putString("resend_code_try", Json.encodeToString(ResendCodeTry.serializer(), tryResult))
            }
        }
        notifyChanged("resend_code_try")
    }

    fun setSavedBeacon(device: BleDevice?) {
        sharedPreferences.edit {
            if (device == null) {
                remove("savedBeacon")
            } else {
                putString("savedBeacon", Json.encodeToString(BleDevice.serializer(), device))
            }
        }
        notifyChanged("savedBeacon")
    }

    fun getSavedCountry(): Country? {
        val serializer = CountrySerializer
        val countryJson = sharedPreferences.getString("savedCountry", null)
        // A decoding failure is treated the same as no stored country.
        val country = countryJson?.let { runCatching { Json.decodeFromString(serializer, it) as Country? }.getOrNull() }
        if (country != null) return country

        // no stored country: fall back to the one matching the device locale
        val countries = CountryList.getAllCountries(context)
        return countries.firstOrNull {
            it.countryCode.equals(Locale.getDefault().country, ignoreCase = true)
        }
    }

    /**
     * Without these JvmName overrides, the property's JVM accessors would clash with the
     * getSavedBeacon and setSavedBeacon functions above.
     */
    @get:JvmName("savedBeaconValue")
    @set:JvmName("savedBeaconValue")
    var savedBeacon: BleDevice?
        get() = getSavedBeacon()
        set(value) = setSavedBeacon(value)

    var savedDeviceConfig: DeviceConfigDto?
        get() = getDeviceConfig()
        set(value) = setDeviceConfig(value)

    fun setSavedPassword(value: String?) = putString("savedPassword", value)

    fun setToken(value: String?) = putString("token", value)

    fun setTrialEndPopupDisplayedFlag(value: Boolean) = putBoolean("trial_end_popup_displayed", value)

    fun saveSelectedPhoneNumber(phoneNumber: String?) = putString("savedPhoneNumber", phoneNumber)

    /**
     * A null country passes null to putString instead of an encoded string.
     */
    fun saveSelectedCountry(country: Country?) =
        putString("savedCountry", country?.let { Json.encodeToString(CountrySerializer, it) })

    fun getTrackId(): String? = sharedPreferences.getString("track_id", null)

    fun setTrackId(trackId: String?) = putString("track_id", trackId)

    /**
     * Any value type can be stored under any key, as long as the matching serializer is given.
     * Reading it back needs the same serializer.
     */
    fun <T> putEncoded(key: String, value: T, serializer: KSerializer<T>) =
        putString(key, Json.encodeToString(serializer, value))

    fun notifyPreferenceChanged(key: String) = notifyChanged(key)

    fun saveDeviceConfig(value: DeviceConfigDto?) = setDeviceConfig(value)

    /** The plan PremiumManagerNormalImpl saved last, read by its class simple name. */
    fun isProUser(): Boolean =
        sharedPreferences.getString("last_subscription_plan", null) == ProPlan::class.java.simpleName

    /**
     * These generic helpers write to caller-chosen keys, so they can overwrite the keys used by
     * the typed accessors.
     */
    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun saveString(key: String, value: String?) = putString(key, value)

    fun remove(key: String) {
        // Works for any key, and notifyChanged fires even when the key was absent.
        sharedPreferences.edit { remove(key) }
        notifyChanged(key)
    }
}
