/*
 * Writes the emergency contact to the connected beacon. Nothing is sent unless the connector
 * reports CONNECTED; otherwise the contact from ContactUseCases is sent as a number followed by
 * the confirm descriptor, or as an empty number followed by the clear descriptor.
 */
package com.priveno.android.ble.features.callContact

import ble.model.ConnectionState
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.useCases.contact.ContactUseCases
import app.ble.gatt.EmergencyContactRequest
import app.ble.device.BaseFeatureHandler
import app.ble.gatt.CallCenterDescriptor
import app.ble.gatt.EmergencyContactClearDescriptor
import app.ble.gatt.EmergencyContactConfirmDescriptor

class CallContactHandlerImpl(
    private val contactUseCase: ContactUseCases,
    stateProvider: BeaconStateProvider
) : BaseFeatureHandler(stateProvider) {

    override val characteristics: List<Any> = listOf(CallCenterDescriptor.INSTANCE_DESCRIPTOR)

    suspend fun update() {
        updateEmergencyContact()
    }

    suspend fun updateEmergencyContact() {
        if (connector?.getStatus() != ConnectionState.CONNECTED) return

        val emergencyContact = contactUseCase.getEmergencyContact()
        if (emergencyContact == null) {
            connector?.requestQueue?.sendRequest(EmergencyContactRequest(""))
            connector?.requestQueue?.sendRequest(EmergencyContactClearDescriptor)
        } else {
            var phoneNumber = emergencyContact.phone
            /* Short numbers get the country dial code removed. */
            if (phoneNumber.length < (emergencyContact.country.dialCode?.length ?: 0) + 4) {
                // With a 3-character dial code, a 6-character number has the code removed while a
                // 7-character one is kept; replace removes every occurrence of the code, not only
                // a leading one.
                phoneNumber = phoneNumber.replace(emergencyContact.country.dialCode ?: "", "")
            }
            val number = phoneNumber.ifEmpty { "" }
            // A number that is blank after stripping is handled like a missing contact and clears
            // the beacon's entry.
            if (number.isNotBlank()) {
                connector?.requestQueue?.sendRequest(EmergencyContactRequest(number))
                connector?.requestQueue?.sendRequest(EmergencyContactConfirmDescriptor)
            } else {
                connector?.requestQueue?.sendRequest(EmergencyContactRequest(""))
                connector?.requestQueue?.sendRequest(EmergencyContactClearDescriptor)
            }
        }
    }
}
