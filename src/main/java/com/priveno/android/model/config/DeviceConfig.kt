/*
 * Holds device settings and flattens them into an Android Parcel in one fixed field order. Lists
 * go out as a count followed by each element, and nested config objects write their own fields
 * inline. Booleans become 1 or 0 ints, and the alert history config closes the record as five
 * ints.
 */
package com.priveno.android.model.config

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator

data class DeviceConfig(
    val legalDocsItems: List<LinkConfigItem>,
    val disconnectAfterPin: Boolean,
    val firmwareVersions: List<FirmwareVersion>,
    val skipLogs: Boolean,
    val checkFirmwareOnFirstPair: Boolean,
    val shortenLocationKeys: Boolean,
    val shouldUseHaLayer: Boolean,
    val footstepsProPhoneNumber: String?,
    val footstepsPro: Boolean,
    val switchToV2: Boolean,
    val subscriptionConfigs: SubscriptionConfigList,
    val connectToBeaconV1: Boolean,
    val alertHistory: AlertHistoryConfig = AlertHistoryConfig(),
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each list is length-prefixed: an empty list writes only 0, and two firmware entries
        // write 2 followed by both entries.
        parcel.writeInt(legalDocsItems.size)

        legalDocsItems.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (disconnectAfterPin) 1 else 0)
        parcel.writeInt(firmwareVersions.size)
        firmwareVersions.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (skipLogs) 1 else 0)
        parcel.writeInt(if (checkFirmwareOnFirstPair) 1 else 0)
        parcel.writeInt(if (shortenLocationKeys) 1 else 0)
        parcel.writeInt(if (shouldUseHaLayer) 1 else 0)
        // Parcel.writeString accepts null, so a missing phone number needs no separate presence
        // flag.
        parcel.writeString(footstepsProPhoneNumber)
        parcel.writeInt(if (footstepsPro) 1 else 0)
        parcel.writeInt(if (switchToV2) 1 else 0)
        subscriptionConfigs.writeToParcel(parcel, flags)
        parcel.writeInt(if (connectToBeaconV1) 1 else 0)
        // The five counts go out as free, basic, international, plus, pro, and any reader has to
        // take them back in exactly this order.
        with(alertHistory) { intArrayOf(free, basic, international, plus, pro).forEach(parcel::writeInt) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceConfig> = ParcelCreator(14)
    }
}
