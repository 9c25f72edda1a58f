/*
 * Sends beacon add and remove requests through the Retrofit BeaconApi and records beacon
 * connection logs and per-device stats in Firebase Realtime Database. Every Firebase write is
 * keyed by a phone key built from the saved country dial code and the saved phone number, so both
 * must be stored in preferences first. Each field is written by its own setValue, awaited in turn,
 * so a failure partway leaves earlier fields already written.
 */
package com.priveno.android.network.repository.beacon

import android.content.Context
import app.api.BeaconApi
import beacon.BeaconConnectionResponse
import retrofit2.Response
import app.network.BaseApiClient
import app.storage.AppPreferences
import ble.model.BleDevice
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.model.beacon.BeaconVersion
import beacon.BeaconRepository
import util.FormatUtils
import com.priveno.android.utils.OrganizationManager
import kotlinx.coroutines.tasks.await

class BeaconRepositoryImpl(
    apiClass: Class<*>,
    appPreferences: AppPreferences,
    context: Context,
    organizationManager: OrganizationManager,
    currentServer: Int
) :
    BaseApiClient<Any?>(apiClass, appPreferences, context, organizationManager),
    BeaconRepository {

    override suspend fun addBeacon(macAddress: String): Boolean {
        val body = mapOf("mac_address" to macAddress)
        // The cast fails with ClassCastException unless the client built from apiClass is a
        // BeaconApi.
        val response = (retrofit.value as BeaconApi).addBeacon(body)
        // The caller gets only the server's allowBeaconConnection flag, not the whole response.
        return response.allowBeaconConnection
    }

    override suspend fun addBeaconConnectionLog(connected: Boolean, version: BeaconVersion?) {
        val connectionStatus = if (connected) "connected" else "not_connected"
        // A null version logs "unknown". Any version other than V1 logs the 2.0 name.
        val advertisedName = version?.let {
            if (it == BeaconVersion.V1) "SilentBeacon1.0" else "SilentBeacon2.0"
        } ?: "unknown"
        // Unix time in seconds
        val createdAt = (System.currentTimeMillis() / 1000).toString()

        // Entries go to beacon_connection_logs/<phone key>/<seconds>, so two logs in the same
        // second share one node. For example, 12345678 ms gives "12345".
        val phoneNumber = getFullPhoneNumber()
        FirebaseDatabase.getInstance().getReference("beacon_connection_logs")
            .child(phoneNumber)
            .child(createdAt)
            .child("advertised_name")
            .setValue(advertisedName)
            .await()
        FirebaseDatabase.getInstance().getReference("beacon_connection_logs")
            .child(phoneNumber.toString())
            .child(createdAt.toString())
            .child("connection_status")
            .setValue(connectionStatus)
            .await()
    }

    /**
     * Throws when no country or phone number is saved, and callers do not catch this.
     */
    private fun getFullPhoneNumber():String{
        val countryModel =  preferences.getSavedCountry() ?: throw Exception("Country code not found")
        val phoneNumber =  preferences.sharedPreferences.getString("savedPhoneNumber",null)?: throw Exception("Phone number not found")
        val dialCode = countryModel.dialCode
        return  FormatUtils.buildPhoneKey(dialCode, phoneNumber)
    }
    override suspend fun removeBeacon(): Any? {
        val response = (retrofit.value as BeaconApi).removeBeacon()
        // Returns the raw body, which Retrofit leaves null for a non-2xx response.
        return response.body()
    }
    override suspend fun updateBeaconConnectedInfo(device: BleDevice) {
        // The phone key is resolved before the serial check, so a missing phone number still
        // throws even for a device with no serial.
        val phoneNumber = getFullPhoneNumber()
        val deviceSerialNumber = device.serialNumber ?: return
        // A paired device is stored as "Pairing 2/2", otherwise "Pairing 1/2".
        val paringStatus = if (device.paired) "Pairing 2/2" else "Pairing 1/2"
        FirebaseDatabase.getInstance().getReference("beacon_stats")
            .child(phoneNumber)
            .child(deviceSerialNumber)
            .child("device_connection_status")
            .setValue("connected").await()
        FirebaseDatabase.getInstance().getReference("beacon_stats")
            .child(phoneNumber)
            .child(deviceSerialNumber)
            .child("pairing_status")
            .setValue(paringStatus).await()

        // Battery is written only when the device reports one, so a null value keeps the last
        // stored reading.
        device.battery?.toInt()?.let { battery ->
            val  databaseReference =  FirebaseDatabase.getInstance().getReference("beacon_stats")
                .child(phoneNumber)
                .child(deviceSerialNumber)
                .child("device_battery")
                .setValue(battery).await()
        }
    }
    override suspend fun updateBeaconDisconnected(device: BleDevice){
        val phoneNumber = getFullPhoneNumber()
        // Only the connection status changes. Pairing and battery keep their last values.
        device.serialNumber?.let { deviceSerialNumber ->
            FirebaseDatabase.getInstance().getReference("beacon_stats")
                .child(phoneNumber)
                .child(deviceSerialNumber)
                .child("device_connection_status")
                .setValue("disconnected").await()
        }
    }
}
