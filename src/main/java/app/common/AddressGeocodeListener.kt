/*
 * Passes a Geocoder lookup result to a suspended coroutine as one line of text built from the
 * first address; both success and error resume with a string, never an exception.
 */
package app.common

import android.location.Address
import android.location.Geocoder.GeocodeListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class AddressGeocodeListener(private val continuation: CancellableContinuation<String>) : GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        val address = addresses.firstOrNull()
        // Non-blank parts are joined in the order sub-admin area, admin area, country: "Kent",
        // null, "UK" gives "Kent, UK", and no address at all gives "".
        val addressText = address?.let {
            val stringBuilder = StringBuilder()
            if (!it.subAdminArea.isNullOrBlank()) {
                stringBuilder.append(it.subAdminArea).append(", ")
            }
            if (!it.adminArea.isNullOrBlank()) {
                stringBuilder.append(it.adminArea).append(", ")
            }
            if (!it.countryName.isNullOrBlank()) {
                stringBuilder.append(it.countryName)
            }
            stringBuilder.toString()
        } ?: ""
        if (continuation.isActive) {
            continuation.resume(addressText)
        }
    }

    override fun onError(errorMessage: String?) {
        // A failed lookup yields "", as an empty result does.
        if (continuation.isActive) {
            continuation.resume("")
        }
    }
}
