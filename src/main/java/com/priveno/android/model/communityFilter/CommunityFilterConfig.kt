/*
 * Holds the community event filter choices: selected category ids, distance, time window, sort
 * order, area mode and two optional map positions. equals and hashCode compare every field by
 * value, so separate configs with the same choices match. copy gives a snapshot with its own
 * category list. Enums go into the parcel by name and come back through valueOf, and the default
 * constant is used when the string is null.
 */
package com.priveno.android.model.communityFilter

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

class CommunityFilterConfig(
    val selectedCategoryIds: ArrayList<String> = arrayListOf(),
    var distance: DistanceFilter = DistanceFilter.OneMile,
    var time: TimeFilter = TimeFilter.OneDay,
    var sortBy: EventsSortBy = EventsSortBy.MostRecent,
    var chooseArea: EventsChooseArea = EventsChooseArea.MyLocation,
    var myLocation: LatLng? = null,
    var selectedLocation: LatLng? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is CommunityFilterConfig) return false

        // ArrayList equality compares elements in order, so the same ids in a different order make
        // two configs unequal.
        if(selectedCategoryIds != other.selectedCategoryIds) return false
        if(distance != other.distance) return false
        if(time != other.time) return false
        if(sortBy != other.sortBy) return false
        if(chooseArea != other.chooseArea) return false
        if(myLocation != other.myLocation) return false
        if(selectedLocation != other.selectedLocation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selectedCategoryIds.hashCode()
        // This folds the fields with a multiplier of 31, in the same order that equals checks
        // them. A null location adds 0, so configs that are equal also hash alike.
        result = 31 * result + distance.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + sortBy.hashCode()
        result = 31 * result + chooseArea.hashCode()
        result = 31 * result + (myLocation?.hashCode() ?: 0)
        result = 31 * result + (selectedLocation?.hashCode() ?: 0)
        return result
    }

    /** A copy with its own category list, so later toggles on this config leave the copy alone. */
    fun copy(): CommunityFilterConfig = CommunityFilterConfig(
        ArrayList(selectedCategoryIds), distance, time, sortBy, chooseArea, myLocation, selectedLocation
    )

    override fun toString(): String {
        return "CommunityFilterConfig(selectedCategoryIds=$selectedCategoryIds, distance=$distance, time=$time, sortBy=$sortBy, chooseArea=$chooseArea, myLocation=$myLocation, selectedLocation=$selectedLocation)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(selectedCategoryIds)
        // Because names are stored, reordering enum constants leaves old parcels readable, but
        // renaming a constant does not. valueOf throws IllegalArgumentException on an unknown
        // name.
        parcel.writeString(distance.name)
        parcel.writeString(time.name)
        parcel.writeString(sortBy.name)
        parcel.writeString(chooseArea.name)
        parcel.writeParcelable(myLocation, flags)
        parcel.writeParcelable(selectedLocation, flags)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<CommunityFilterConfig> = object : Parcelable.Creator<CommunityFilterConfig> {
            override fun createFromParcel(parcel: Parcel): CommunityFilterConfig =
                CommunityFilterConfig(
                    arrayListOf<String>().apply {
                        // readStringList fills the freshly created list, so the result holds
                        // exactly the written ids, and an empty selection comes back empty.
                        parcel.readStringList(this)
                    },
                    parcel.readString()?.let { DistanceFilter.valueOf(it) } ?: DistanceFilter.OneMile,
                    parcel.readString()?.let { TimeFilter.valueOf(it) } ?: TimeFilter.OneDay,
                    parcel.readString()?.let { EventsSortBy.valueOf(it) } ?: EventsSortBy.MostRecent,
                    parcel.readString()?.let { EventsChooseArea.valueOf(it) } ?: EventsChooseArea.MyLocation,
                    parcel.readParcelable(CommunityFilterConfig::class.java.classLoader),
                    parcel.readParcelable(CommunityFilterConfig::class.java.classLoader)
                )

            override fun newArray(size: Int): Array<CommunityFilterConfig?> = arrayOfNulls(size)
        }
    }

}
