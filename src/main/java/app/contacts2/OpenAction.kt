/*
 * Rebuilds thirty kinds of objects from an Android Parcel and creates typed arrays for the same
 * kinds, with the kind chosen by the integer given at construction. The parcels use two layouts.
 * In the tagged layout, readObjectEnd fixes an end position and a loop reads one header int per
 * field, dispatches on its field number and skips unknown fields. In the sequential layout, values
 * come in a fixed order and booleans are stored as ints. Tagged cases keep local defaults for
 * fields that never arrive. The two companion functions write the tagged layouts that cases 0 and
 * 5 read back.
 */
package app.contacts2

import android.accounts.Account
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.ClientIdentity
import com.google.android.gms.common.internal.MethodInvocation
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.zat
import com.google.android.gms.common.internal.zav
import com.google.android.gms.measurement.internal.zzbe
import com.google.android.gms.measurement.internal.zzbg
import com.google.android.gms.measurement.internal.zzoh
import com.google.android.gms.measurement.internal.zzom
import com.google.android.gms.measurement.internal.zzoo
import com.google.android.gms.measurement.internal.zzoq
import com.google.android.gms.measurement.internal.zzpl
import com.google.android.gms.measurement.internal.zzr
import com.google.android.gms.signin.internal.zaa
import com.google.android.gms.signin.internal.zag
import com.google.android.gms.signin.internal.zai
import com.google.android.gms.signin.internal.zak
import com.priveno.android.model.businessPortal.Dispatcher
import com.priveno.android.model.checkIn.DeviceCheckIn
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import com.priveno.android.model.communityFilter.DistanceFilter
import com.priveno.android.model.communityFilter.EventsChooseArea
import com.priveno.android.model.communityFilter.EventsSortBy
import com.priveno.android.model.communityFilter.TimeFilter
import com.priveno.android.model.config.DeviceConfig
import com.priveno.android.model.config.FirmwareVersion
import com.priveno.android.model.config.LinkConfigItem
import com.priveno.android.model.config.SubscriptionConfig
import com.priveno.android.model.config.SubscriptionConfigList
import com.priveno.android.model.contact.CallCenter
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.event.Author
import com.priveno.android.model.event.Comment
import com.priveno.android.model.event.Event
import com.priveno.android.model.event.EventCategory
import com.priveno.android.model.event.EventGeoHash

import readers.ParcelReader
import writers.ParcelWriter

import java.util.ArrayList
import java.util.Date

// Shared Parcelable creator; [type] selects which class is read and which array type is created.
class OpenAction(
    @JvmField val type: Int
) : Parcelable.Creator<Any> {

    /**
     * Reads exactly one object for the current type and returns it as Any, so the caller must
     * cast. Sequential cases stop right after their last value. Tagged cases stop once the
     * position reaches or passes their end. In both, a following read continues from where this
     * one stopped.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        // Any type outside 0..28, negative values included, falls to the else branch and yields a
        // zat.
        when (type) {
            0 -> {
                // end is an absolute position, because the loop compares it with dataPosition.
                // Each branch must move the position forward, or the loop would never finish.
                val end = ParcelReader.readObjectEnd(parcel)
                var name: String? = null
                var params: zzbe? = null
                var origin: String? = null
                // Fields missing from the parcel keep these defaults. A parcel holding only field
                // 2, for example, gives a null params, a null origin and a timestamp of 0.
                var timestamp = 0L

                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    // toChar keeps only the low 16 bits of the header, so the branch matches on
                    // those bits. A header whose low 16 bits are 2 selects field 2 whatever its
                    // upper bits hold. If a field number appears twice, the later value replaces
                    // the earlier one; this holds in every tagged case.
                    when (readInt.toChar()) {
                        '\u0002' -> name = ParcelReader.readString(readInt, parcel)
                        '\u0003' -> params = ParcelReader.readParcelable(parcel, readInt, zzbe.CREATOR) as zzbe?
                        '\u0004' -> origin = ParcelReader.readString(readInt, parcel)
                        '\u0005' -> timestamp = ParcelReader.readLong(readInt, parcel)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                // Receives the same end value the loop used, after the position has reached or
                // passed it.
                ParcelReader.checkObjectEnd(end, parcel)
                // Fields 2 to 5 are the numbers writeEventRecord writes, so an object written
                // there reads back through this case.
                return zzbg(name, params, origin, timestamp)
            }

            1 -> {
                // The declaration order differs from the field order. Field 2 is the Long and
                // field 3 the Int, and the constructor takes them as name, ts, day.
                var name: String? = null
                var day = 0
                var ts = 0L
                val end = ParcelReader.readObjectEnd(parcel)

                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> name = ParcelReader.readString(readInt, parcel)
                        '\u0002' -> ts = ParcelReader.readLong(readInt, parcel)
                        '\u0003' -> day = ParcelReader.readInt(readInt, parcel)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return zzoh(name, ts, day)
            }

            // Seven fields, numbered 1 to 7. The constructor receives them in field number order
            // (ts, blob, name, value, filter, timeout, origin), not in the order declared below.
            2 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var blob: ByteArray? = null
                var name: String? = null
                var value: Bundle? = null
                var filter = 0
                var ts = 0L
                var timeout = 0L
                var origin: String? = null

                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> ts = ParcelReader.readLong(readInt, parcel)
                        '\u0002' -> blob = ParcelReader.readByteArray(readInt, parcel)
                        '\u0003' -> name = ParcelReader.readString(readInt, parcel)
                        '\u0004' -> value = ParcelReader.readBundle(readInt, parcel)
                        '\u0005' -> filter = ParcelReader.readInt(readInt, parcel)
                        '\u0006' -> timeout = ParcelReader.readLong(readInt, parcel)
                        '\u0007' -> origin = ParcelReader.readString(readInt, parcel)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return zzom(ts, blob, name, value, filter, timeout, origin)
            }

            // Field 1 is parsed inline rather than through a ParcelReader list helper.
            // readFieldSize gives the byte length of the field body, and dataPosition marks where
            // that body starts.
            3 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var list: ArrayList<Int>? = null
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    if (readInt.toChar() == '\u0001') {
                        val fieldSize = ParcelReader.readFieldSize(readInt, parcel)
                        val dataPosition = parcel.dataPosition()
                        // An empty field means no list
                        if (fieldSize == 0) {
                            list = null
                            // No repositioning is needed before continue, because a zero-length
                            // body leaves the position already after the field.
                            continue
                        }
                        val list2 = ArrayList<Int>()
                        // The body starts with an element count, followed by that many ints. A
                        // count of 0 gives an empty list, unlike the null that a zero-length field
                        // gives.
                        val readInt2 = parcel.readInt()
                        var i = 0
                        while (i < readInt2) {
                            list2.add(parcel.readInt())
                            i++
                        }
                        list = list2
                        // Jumping to start plus fieldSize ends the field at its declared length,
                        // even if the count and elements used fewer bytes. With fieldSize 12 and a
                        // count of 2, the reads take 4 + 8 = 12 bytes and the jump lands on the
                        // same place.
                        parcel.setDataPosition(dataPosition + fieldSize)
                    } else {
                        // Any other field number is skipped, so extra fields around field 1 do not
                        // disturb the list.
                        ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return zzoo(list)
            }

            4 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var list: ArrayList<zzom>? = null
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    if (readInt.toChar() == '\u0001') {
                        // Each element of the typed list is built by zzom.CREATOR. A missing field
                        // 1 leaves the list null.
                        list = ParcelReader.readTypedList(parcel, readInt, zzom.CREATOR)
                    } else {
                        ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return zzoq(list)
            }

            // Four value slots are nullable and stay null unless their field arrives. Fields 4, 5
            // and 8 use the OrNull readers, and field 7 uses readString.
            5 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var day = 0
                var name: String? = null
                var ts = 0L
                var valueLong: Long? = null
                var valueFloat: Float? = null
                var origin: String? = null
                var valueString: String? = null
                var valueDouble: Double? = null

                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> day = ParcelReader.readInt(readInt, parcel)
                        '\u0002' -> name = ParcelReader.readString(readInt, parcel)
                        '\u0003' -> ts = ParcelReader.readLong(readInt, parcel)
                        '\u0004' -> valueLong = ParcelReader.readLongOrNull(readInt, parcel)
                        '\u0005' -> valueFloat = ParcelReader.readFloatOrNull(readInt, parcel)
                        '\u0006' -> origin = ParcelReader.readString(readInt, parcel)
                        '\u0007' -> valueString = ParcelReader.readString(readInt, parcel)
                        '\b' -> valueDouble = ParcelReader.readDoubleOrNull(readInt, parcel)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                // writeUserAttribute writes fields 1 to 4 and 6 to 8 but never field 5, so objects
                // written there come back here with valueFloat null.
                return zzpl(day, name, ts, valueLong, valueFloat, origin, valueString, valueDouble)
            }

            6 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var str1: String? = null
                var str2: String? = null
                var str3: String? = null
                var str4: String? = null
                var timestamp = 0L
                var timestamp2 = 0L
                var timestamp3 = 0L
                var str5: String? = null
                var timestamp4 = 0L
                var str6: String? = null
                var bool1 = false
                // timestamp5 starts at -2147483648, which is Int.MIN_VALUE widened to Long. It
                // keeps that value, not 0, when field 11 is absent.
                var timestamp5 = -2147483648L
                var bool2 = false
                var day1 = 0
                // bool3 (field 16) and bool4 (field 9) default to true, so they read false only
                // when their field is present and false.
                var bool3 = true
                var bool4 = true
                // str7, str8, str9 and str14 (fields 25, 26, 36 and 31) default to an empty string
                // rather than null when their field is absent.
                var str7: String? = ""
                var str8: String? = ""
                var str9: String? = ""
                var stringList: ArrayList<String>? = null
                var bool5: Boolean? = null
                var timestamp8 = 0L
                // maxFeatures defaults to 100 when field 30 is absent.
                var maxFeatures = 100
                var str12: String? = null
                var zoomLevel = 0
                var timestamp9 = 0L
                var str13: String? = null
                var timestamp10 = 0L
                var distanceFromPlace = 0
                var str14: String? = ""
                var latLngBounds = false

                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    // Field numbers above 31 are written as printable characters: ' ' is 32, '"'
                    // 34, '#' 35, '$' 36, '%' 37 and '&' 38. Numbers with no branch here, such as
                    // 1, 13, 17, 19, 20, 24 and 33, go to skipField.
                    when (readInt.toChar()) {
                        '\u0002' -> str1 = ParcelReader.readString(readInt, parcel)
                        '\u0003' -> str2 = ParcelReader.readString(readInt, parcel)
                        '\u0004' -> str3 = ParcelReader.readString(readInt, parcel)
                        '\u0005' -> str4 = ParcelReader.readString(readInt, parcel)
                        '\u0006' -> timestamp = ParcelReader.readLong(readInt, parcel)
                        '\u0007' -> timestamp2 = ParcelReader.readLong(readInt, parcel)
                        '\b' -> str5 = ParcelReader.readString(readInt, parcel)
                        '\t' -> bool4 = ParcelReader.readBoolean(readInt, parcel)
                        '\n' -> bool2 = ParcelReader.readBoolean(readInt, parcel)
                        '\u000b' -> timestamp5 = ParcelReader.readLong(readInt, parcel)
                        '\u000c' -> str6 = ParcelReader.readString(readInt, parcel)
                        '\u000e' -> timestamp3 = ParcelReader.readLong(readInt, parcel)
                        '\u000f' -> day1 = ParcelReader.readInt(readInt, parcel)
                        '\u0010' -> bool3 = ParcelReader.readBoolean(readInt, parcel)
                        '\u0012' -> bool1 = ParcelReader.readBoolean(readInt, parcel)
                        '\u0015' -> bool5 = ParcelReader.readBooleanOrNull(readInt, parcel)
                        '\u0016' -> timestamp4 = ParcelReader.readLong(readInt, parcel)
                        '\u0017' -> stringList = ParcelReader.readStringList(readInt, parcel)
                        '\u0019' -> str7 = ParcelReader.readString(readInt, parcel)
                        '\u001a' -> str8 = ParcelReader.readString(readInt, parcel)
                        '\u001b' -> str12 = ParcelReader.readString(readInt, parcel)
                        '\u001c' -> latLngBounds = ParcelReader.readBoolean(readInt, parcel)
                        '\u001d' -> timestamp8 = ParcelReader.readLong(readInt, parcel)
                        '\u001e' -> maxFeatures = ParcelReader.readInt(readInt, parcel)
                        '\u001f' -> str14 = ParcelReader.readString(readInt, parcel)
                        ' ' -> distanceFromPlace = ParcelReader.readInt(readInt, parcel)
                        '"' -> timestamp10 = ParcelReader.readLong(readInt, parcel)
                        '#' -> str13 = ParcelReader.readString(readInt, parcel)
                        '$' -> str9 = ParcelReader.readString(readInt, parcel)
                        '%' -> timestamp9 = ParcelReader.readLong(readInt, parcel)
                        '&' -> zoomLevel = ParcelReader.readInt(readInt, parcel)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                // The arguments run in ascending field number order, from field 2 (str1) to field
                // 38 (zoomLevel), not in declaration order. For example, bool4 from field 9 comes
                // before bool2 from field 10. A newly handled field's argument belongs where its
                // number sorts.
                return zzr(str1, str2, str3, str4, timestamp, timestamp2, str5,
                    bool4, bool2, timestamp5, str6, timestamp3, day1, bool3, bool1,
                    bool5, timestamp4, stringList, str7, str8, str12, latLngBounds,
                    timestamp8, maxFeatures, str14, distanceFromPlace, timestamp10,
                    str13, str9, timestamp9, zoomLevel)
            }

            // Sequential layout. Kotlin evaluates arguments left to right, so the parcel must hold
            // four strings, one nested Parcelable and four int booleans in exactly this order. Any
            // nonzero int reads as true. The nested class is resolved with Dispatcher's class
            // loader.
            7 -> return Dispatcher(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Dispatcher::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            // One int, then two strings, read in that order.
            8 -> return DeviceCheckIn(parcel.readInt(), parcel.readString(), parcel.readString())

            // A string list comes first, then four enum names. valueOf throws
            // IllegalArgumentException for a name the enum lacks, and the !! throws
            // NullPointerException when a stored string is null. Two nested Parcelables end the
            // layout.
            9 -> return CommunityFilterConfig(
                parcel.createStringArrayList(),
                DistanceFilter.valueOf(parcel.readString()!!),
                TimeFilter.valueOf(parcel.readString()!!),
                EventsSortBy.valueOf(parcel.readString()!!),
                EventsChooseArea.valueOf(parcel.readString()!!),
                parcel.readParcelable(CommunityFilterConfig::class.java.classLoader),
                parcel.readParcelable(CommunityFilterConfig::class.java.classLoader)
            )

            // Fields 1 and 2 are ints and field 3 is an Intent read through the platform
            // Intent.CREATOR. Arguments follow field order, and an absent field 3 leaves the
            // intent null.
            10 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var intent: Intent? = null
                var int1 = 0
                var int2 = 0
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> int1 = ParcelReader.readInt(readInt, parcel)
                        '\u0002' -> int2 = ParcelReader.readInt(readInt, parcel)
                        '\u0003' -> intent = ParcelReader.readParcelable(parcel, readInt, Intent.CREATOR) as Intent?
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return zaa(int1, int2, intent)
            }

            11 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var string: String? = null
                var list: ArrayList<String>? = null
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> list = ParcelReader.readStringList(readInt, parcel)
                        '\u0002' -> string = ParcelReader.readString(readInt, parcel)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                // Unlike the other tagged cases, the constructor takes the values against field
                // order: field 2 (the string) first, then field 1 (the list).
                return zag(string, list)
            }

            // Field 1 is an int and field 2 nests a zat read by zat.CREATOR. Without field 2, obj
            // stays null.
            12 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var obj: zat? = null
                var int1 = 0
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> int1 = ParcelReader.readInt(readInt, parcel)
                        '\u0002' -> obj = ParcelReader.readParcelable(parcel, readInt, zat.CREATOR) as zat?
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return zai(int1, obj)
            }

            // Both Parcelable fields are optional. A parcel without field 2 or field 3 leaves the
            // matching value null, and int1 defaults to 0.
            13 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var connectionResult: ConnectionResult? = null
                var int1 = 0
                var obj: zav? = null
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> int1 = ParcelReader.readInt(readInt, parcel)
                        '\u0002' -> connectionResult = ParcelReader.readParcelable(parcel, readInt, ConnectionResult.CREATOR) as ConnectionResult?
                        '\u0003' -> obj = ParcelReader.readParcelable(parcel, readInt, zav.CREATOR) as zav?
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return zak(int1, connectionResult, obj)
            }

            14 -> {
                // Each list is stored as a count followed by that many elements, each read in
                // place by the element type's CREATOR. The count is also the ArrayList capacity,
                // so a negative count throws IllegalArgumentException before any element is read.
                val size = parcel.readInt()
                val list = ArrayList<LinkConfigItem>(size)
                for (i in 0 until size) {
                    list.add(LinkConfigItem.CREATOR.createFromParcel(parcel))
                }
                // This boolean sits between the two lists on the wire, so it can only be read
                // after the first list's last element.
                val disconnectAfterPin = parcel.readInt() != 0
                val size2 = parcel.readInt()
                val list2 = ArrayList<FirmwareVersion>(size2)
                for (i in 0 until size2) {
                    list2.add(FirmwareVersion.CREATOR.createFromParcel(parcel))
                }
                // After the lists, values are read left to right: four booleans, a string, two
                // booleans, a SubscriptionConfigList read in place with no presence flag, and a
                // final boolean.
                return DeviceConfig(
                    list, disconnectAfterPin, list2,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    SubscriptionConfigList.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0
                )
            }

            // One int boolean, then two strings.
            15 -> return FirmwareVersion(parcel.readInt() != 0, parcel.readString(), parcel.readString())

            // Five strings, then two int booleans.
            16 -> return LinkConfigItem(parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0)

            // One int, then one string.
            17 -> return SubscriptionConfig(parcel.readInt(), parcel.readString())

            // Each of the three slots starts with a presence int. A 0 gives null, and any other
            // value is followed by a SubscriptionConfig. For presence ints 1, 0, 1 the parcel
            // holds config, nothing, config, and only the middle slot is null.
            18 -> return SubscriptionConfigList(
                if (parcel.readInt() != 0) SubscriptionConfig.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) SubscriptionConfig.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) SubscriptionConfig.CREATOR.createFromParcel(parcel) else null
            )

            // Three strings, a nested Parcelable resolved with CallCenter's class loader, and an
            // int boolean.
            19 -> return CallCenter(parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readParcelable(CallCenter::class.java.classLoader), parcel.readInt() != 0)

            // On the wire: four strings, a Parcelable, a string, nine booleans, a Parcelable, two
            // booleans and a final Parcelable. Inserting a value anywhere shifts every later read.
            20 -> return Contact(parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readParcelable(Contact::class.java.classLoader),
                parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable(Contact::class.java.classLoader),
                parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readParcelable(Contact::class.java.classLoader))

            // Four strings in constructor order.
            21 -> return Author(parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString())

            // The Author is read in place by Author.CREATOR, with no presence flag, so its bytes
            // must follow the Long on every Comment.
            22 -> return Comment(parcel.readString(), parcel.readString(), parcel.readLong(),
                Author.CREATOR.createFromParcel(parcel))

            // readSerializable returns the stored object. The Date? cast accepts null but throws
            // ClassCastException for any other type. EventCategory is read in place with no
            // presence flag.
            23 -> return Event(
                parcel.readString(), parcel.readString(),
                EventCategory.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt(),
                parcel.readInt() != 0,
                run {
                    // The comment list is stored as a count followed by that many Comments. It
                    // sits between the first int boolean and the trailing boolean and double, so
                    // it is read inside run to keep the left-to-right order.
                    val size3 = parcel.readInt()
                    val list: ArrayList<Comment> = ArrayList(size3)
                    for (j in 0 until size3) {
                        list.add(Comment.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                parcel.readInt() != 0,
                parcel.readDouble()
            )

            // One int, then three strings.
            24 -> return EventCategory(parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readString())

            // A nested Parcelable, a serialized Date, a string, an EventCategory read in place and
            // an int boolean, in that order.
            25 -> return EventGeoHash(
                parcel.readParcelable(EventGeoHash::class.java.classLoader),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                EventCategory.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )

            // Field 1 is an int and field 2 a string. Absent fields give 0 and null.
            26 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var str: String? = null
                var uid = 0
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> uid = ParcelReader.readInt(readInt, parcel)
                        '\u0002' -> str = ParcelReader.readString(readInt, parcel)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return ClientIdentity(uid, str)
            }

            // Field 2 is a typed list whose elements are built by MethodInvocation.CREATOR, the
            // class case 28 also builds. A missing field leaves the list null.
            27 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var list: ArrayList<MethodInvocation>? = null
                var int1 = 0
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> int1 = ParcelReader.readInt(readInt, parcel)
                        '\u0002' -> list = ParcelReader.readTypedList(parcel, readInt, MethodInvocation.CREATOR)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return TelemetryData(int1, list)
            }

            // int5 defaults to -1, not 0, so a parcel without field 9 gives -1. Field 3 fills int4
            // and field 8 fills int3, so the local names do not follow the field numbers.
            28 -> {
                val end = ParcelReader.readObjectEnd(parcel)
                var int1 = 0
                var int2 = 0
                var int3 = 0
                var int4 = 0
                var int5 = -1
                var timestamp1 = 0L
                var timestamp2 = 0L
                var str1: String? = null
                var str2: String? = null
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> int1 = ParcelReader.readInt(readInt, parcel)
                        '\u0002' -> int2 = ParcelReader.readInt(readInt, parcel)
                        '\u0003' -> int4 = ParcelReader.readInt(readInt, parcel)
                        '\u0004' -> timestamp1 = ParcelReader.readLong(readInt, parcel)
                        '\u0005' -> timestamp2 = ParcelReader.readLong(readInt, parcel)
                        '\u0006' -> str1 = ParcelReader.readString(readInt, parcel)
                        '\u0007' -> str2 = ParcelReader.readString(readInt, parcel)
                        '\b' -> int3 = ParcelReader.readInt(readInt, parcel)
                        '\t' -> int5 = ParcelReader.readInt(readInt, parcel)
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                // The arguments are in field order 1 to 9, which is why int4 (field 3) comes
                // before int3 (field 8).
                return MethodInvocation(int1, int2, int4, timestamp1, timestamp2, str1, str2, int3, int5)
            }

            else -> {
                // Fields 1 and 3 are ints, field 2 an Account and field 4 a GoogleSignInAccount.
                // Missing Parcelable fields stay null.
                val end = ParcelReader.readObjectEnd(parcel)
                var int1 = 0
                var signInAccount: GoogleSignInAccount? = null
                var int2 = 0
                var account: Account? = null
                while (parcel.dataPosition() < end) {
                    val readInt = parcel.readInt()
                    when (readInt.toChar()) {
                        '\u0001' -> int1 = ParcelReader.readInt(readInt, parcel)
                        '\u0002' -> account = ParcelReader.readParcelable(parcel, readInt, Account.CREATOR) as Account?
                        '\u0003' -> int2 = ParcelReader.readInt(readInt, parcel)
                        '\u0004' -> signInAccount = ParcelReader.readParcelable(parcel, readInt, GoogleSignInAccount.CREATOR) as GoogleSignInAccount?
                        else -> ParcelReader.skipField(readInt, parcel)
                    }
                }
                ParcelReader.checkObjectEnd(end, parcel)
                return zat(int1, account, int2, signInAccount)
            }
        }
    }

    /**
     * Returns an array of nulls of the given size, typed to the class that createFromParcel builds
     * for the same type. Type 3, for example, gives an Array<zzoo?>. Any type outside 0..28 gives
     * a zat array, as createFromParcel does.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (type) {
            0 -> arrayOfNulls<zzbg>(size)
            1 -> arrayOfNulls<zzoh>(size)
            2 -> arrayOfNulls<zzom>(size)
            3 -> arrayOfNulls<zzoo>(size)
            4 -> arrayOfNulls<zzoq>(size)
            5 -> arrayOfNulls<zzpl>(size)
            6 -> arrayOfNulls<zzr>(size)
            7 -> arrayOfNulls<Dispatcher>(size)
            8 -> arrayOfNulls<DeviceCheckIn>(size)
            9 -> arrayOfNulls<CommunityFilterConfig>(size)
            10 -> arrayOfNulls<zaa>(size)
            11 -> arrayOfNulls<zag>(size)
            12 -> arrayOfNulls<zai>(size)
            13 -> arrayOfNulls<zak>(size)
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
            26 -> arrayOfNulls<ClientIdentity>(size)
            27 -> arrayOfNulls<TelemetryData>(size)
            28 -> arrayOfNulls<MethodInvocation>(size)
            else -> arrayOfNulls<zat>(size)
        }
    }

    companion object {

        /**
         * Writes the tagged layout that case 0 reads. beginObject returns a start marker, and
         * finishObject needs that marker back once every field is written. flags is passed only to
         * the nested Parcelable in field 3.
         */
        @JvmStatic
        fun writeEventRecord(record: zzbg, parcel: Parcel, flags: Int) {
            val start = ParcelWriter.beginObject(20293, parcel)
            ParcelWriter.writeString(parcel, 2, record.a, false)
            ParcelWriter.writeParcelable(parcel, 3, record.b, flags, false)
            ParcelWriter.writeString(parcel, 4, record.c, false)
            val timestamp = record.d
            // The Long is written by hand as a header for field 5 with a size of 8 bytes, then the
            // value. Case 0 reads it with readLong.
            ParcelWriter.writeFieldHeader(parcel, 5, 8)
            parcel.writeLong(timestamp)
            ParcelWriter.finishObject(start, parcel)
        }

        /**
         * Writes the tagged layout that case 5 reads. There is no flags parameter because none of
         * these fields is a nested Parcelable.
         */
        @JvmStatic
        fun writeUserAttribute(attribute: zzpl, parcel: Parcel) {
            val start = ParcelWriter.beginObject(20293, parcel)
            val type = attribute.a
            // The Int in field 1 gets a header with a size of 4 bytes before the value, and case 5
            // reads it with readInt.
            ParcelWriter.writeFieldHeader(parcel, 1, 4)
            parcel.writeInt(type)
            ParcelWriter.writeString(parcel, 2, attribute.b, false)
            val timestamp = attribute.c
            ParcelWriter.writeFieldHeader(parcel, 3, 8)
            parcel.writeLong(timestamp)
            // d is written through writeLongOrNull as field 4, which case 5 reads with
            // readLongOrNull.
            ParcelWriter.writeLongOrNull(parcel, 4, attribute.d)
            ParcelWriter.writeString(parcel, 6, attribute.e, false)
            ParcelWriter.writeString(parcel, 7, attribute.f, false)
            // x is written as field 8, which case 5 reads with readDoubleOrNull into valueDouble.
            ParcelWriter.writeDoubleOrNull(parcel, 8, attribute.x)
            ParcelWriter.finishObject(start, parcel)
        }
    }
}
