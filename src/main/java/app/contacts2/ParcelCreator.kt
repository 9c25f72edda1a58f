/*
 * Builds models back from a Parcel, picking the model by the integer id given at construction;
 * createFromParcel hands that id to the recursive read, and newArray returns an array typed for
 * the same id. A parent's case reads its nested models by calling read with the child's id at the
 * current parcel position. For example, a DeviceConfig read pulls LinkConfigItem, FirmwareVersion
 * and SubscriptionConfigList entries in turn from the same stream. A list is stored as an int
 * count followed by that many items, an optional object as an int flag followed by the object when
 * the flag is non-zero, and a boolean as an int where non-zero means true.
 */
package app.contacts2

import android.os.Parcel
import android.os.Parcelable
import com.evvalor.countrycodepicker.Country
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.config.AlertHistoryConfig
import com.priveno.android.model.config.DeviceConfig
import com.priveno.android.model.config.FirmwareVersion
import com.priveno.android.model.config.LinkConfigItem
import com.priveno.android.model.config.SubscriptionConfig
import com.priveno.android.model.config.SubscriptionConfigList
import com.priveno.android.model.contact.CallCenter
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.contact.OptInStatus
import com.priveno.android.model.event.Author
import com.priveno.android.model.event.Comment
import com.priveno.android.model.event.Event
import com.priveno.android.model.event.EventCategory
import com.priveno.android.model.event.EventGeoHash
import java.util.Date

/**
 * One Parcelable.Creator for the app's models, chosen by [id]; each case reads the fields in the
 * order that the model's writeToParcel writes them.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ParcelCreator<T>(private val id: Int) : Parcelable.Creator<T> {

    /**
     * The cast is unchecked, so a creator built with an id whose model is not T fails with a
     * ClassCastException only where the caller uses the result.
     */
    override fun createFromParcel(parcel: Parcel): T = read(id, parcel) as T

    /**
     * Ids 14 to 25 give arrays of the same models that read builds for those ids; any other id
     * gives an array of Any.
     */
    override fun newArray(size: Int): Array<T?> = when (id) {
        14 -> arrayOfNulls<DeviceConfig>(size)
        15 -> arrayOfNulls<FirmwareVersion>(size)
        16 -> arrayOfNulls<LinkConfigItem>(size)
        17 -> arrayOfNulls<SubscriptionConfig>(size)
        18 -> arrayOfNulls<SubscriptionConfigList>(size)
        19 -> arrayOfNulls<CallCenter>(size)
        20 -> arrayOfNulls<Contact>(size)
        21 -> arrayOfNulls<Author>(size)
        22 -> arrayOfNulls<Comment>(size)
        23 -> arrayOfNulls<Event>(size)
        24 -> arrayOfNulls<EventCategory>(size)
        25 -> arrayOfNulls<EventGeoHash>(size)
        else -> arrayOfNulls<Any>(size)
    } as Array<T?>

    /**
     * An id with no case throws, and when a nested call throws, the whole outer read fails with
     * it.
     */
    private fun read(id: Int, p: Parcel): Any = when (id) {
        // Kotlin evaluates named arguments in the order they are written, so the order of these
        // lines is the parcel order, not the constructor's parameter order. Reordering them shifts
        // every later read. AlertHistoryConfig takes its five ints positionally.
        14 -> DeviceConfig(
            legalDocsItems = List(p.readInt()) { read(16, p) as LinkConfigItem },
            disconnectAfterPin = p.readInt() != 0,
            firmwareVersions = List(p.readInt()) { read(15, p) as FirmwareVersion },
            skipLogs = p.readInt() != 0,
            checkFirmwareOnFirstPair = p.readInt() != 0,
            shortenLocationKeys = p.readInt() != 0,
            shouldUseHaLayer = p.readInt() != 0,
            footstepsProPhoneNumber = p.readString(),
            footstepsPro = p.readInt() != 0,
            switchToV2 = p.readInt() != 0,
            subscriptionConfigs = read(18, p) as SubscriptionConfigList,
            connectToBeaconV1 = p.readInt() != 0,
            alertHistory = AlertHistoryConfig(p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt()),
        )
        // Each !! throws a NullPointerException if the parcel holds a null string in that slot.
        15 -> FirmwareVersion(p.readInt() != 0, p.readString()!!, p.readString()!!)
        16 -> LinkConfigItem(
            p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!,
            p.readInt() != 0, p.readInt() != 0,
        )
        17 -> SubscriptionConfig(p.readInt(), p.readString()!!)
        // Each of the three slots first reads its own presence flag, and that flag is consumed
        // even when it is zero. For flags 1, 0, 1, the first and third configs are read and the
        // second is null.
        18 -> SubscriptionConfigList(
            if (p.readInt() != 0) read(17, p) as SubscriptionConfig else null,
            if (p.readInt() != 0) read(17, p) as SubscriptionConfig else null,
            if (p.readInt() != 0) read(17, p) as SubscriptionConfig else null,
        )
        19 -> CallCenter(
            firstName = p.readString()!!,
            lastName = p.readString()!!,
            phone = p.readString()!!,
            country = p.readParcelable<Country>(Country::class.java.classLoader)!!,
            isSelected = p.readInt() != 0,
        )
        // Country, status and optInStatus are nested Parcelables, each loaded with its own class's
        // loader; a null read for any of them throws.
        20 -> Contact(
            firstName = p.readString()!!,
            lastName = p.readString()!!,
            email = p.readString()!!,
            phone = p.readString()!!,
            country = p.readParcelable<Country>(Country::class.java.classLoader)!!,
            note = p.readString(),
            pinned = p.readInt() != 0,
            isSelected = p.readInt() != 0,
            isHighlighted = p.readInt() != 0,
            alertsOn = p.readInt() != 0,
            locationOn = p.readInt() != 0,
            footstepsOn = p.readInt() != 0,
            mapViewOn = p.readInt() != 0,
            isVisible = p.readInt() != 0,
            isBlocked = p.readInt() != 0,
            status = p.readParcelable<ContactStatus>(ContactStatus::class.java.classLoader)!!,
            emergency = p.readInt() != 0,
            recentlyEmergency = p.readInt() != 0,
            optInStatus = p.readParcelable<OptInStatus>(OptInStatus::class.java.classLoader)!!,
        )
        21 -> Author(p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!)
        // The nested Author comes last, so its four strings follow the comment's long.
        22 -> Comment(p.readString()!!, p.readString()!!, p.readLong(), read(21, p) as Author)
        // The photos and videos lists are self-sized string lists, while comments use the int
        // count prefix. A null created value fails the cast to Date.
        23 -> Event(
            id = p.readString()!!,
            title = p.readString()!!,
            category = read(24, p) as EventCategory,
            photos = p.createStringArrayList()!!,
            created = p.readSerializable() as Date,
            description = p.readString()!!,
            videos = p.createStringArrayList()!!,
            likesNumber = p.readInt(),
            enabledComments = p.readInt() != 0,
            comments = List(p.readInt()) { read(22, p) as Comment },
            isFavorite = p.readInt() != 0,
            distance = p.readDouble(),
        )
        24 -> EventCategory(p.readInt(), p.readString()!!, p.readString()!!, p.readString()!!)
        // The EventCategory is read inline after the event id, using the same layout as case 24.
        25 -> EventGeoHash(
            position = p.readParcelable<LatLng>(LatLng::class.java.classLoader)!!,
            date = p.readSerializable() as Date,
            eventId = p.readString()!!,
            category = read(24, p) as EventCategory,
            isAnonymous = p.readInt() != 0,
        )
        else -> throw IllegalArgumentException("No parcel reader for $id")
    }
}
