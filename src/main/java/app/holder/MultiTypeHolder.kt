/*
 * A holder whose role is fixed by `kind` at construction and whose two mutable slots, `value` and
 * `count`, are read differently by each group of methods. The roles are a bitmap compressor
 * (format and quality), a matrix of 6 rows by `count` columns, a codec list selector with its
 * cached codec array, a weighted listener cache with a purge counter, a billing request code, a
 * variable-length integer reader with a running byte tally, a growable char buffer with its
 * length, and a reflective serializer with a visited set and a depth limit. Most methods cast
 * `value` to the type their role expects. A holder must therefore come from the constructor that
 * prepared that slot, or the cast fails at runtime.
 */
package app.holder

import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.view.View
import cached.CachedValue
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.internal.play_billing.zzp
import com.google.android.gms.internal.play_billing.zzr
import com.google.android.material.bottomsheet.BottomSheetBehavior
import deque.BufferDeque
import e2.ByteChunk
import filter.NameFilter
import io.sentry.N_2
import io.sentry.SentryLevel
import java.io.ByteArrayOutputStream
import java.lang.reflect.Modifier
import java.net.InetAddress
import java.net.URI
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import l3.FormatUtils
import linalg.Matrix
import linalg.MatrixChecks
import memcache.CacheEntry
import memcache.CacheKey
import n2.FilterApplyEvent
import n4.Session
import org.apache.commons.math3.exception.DimensionMismatchException
import org.apache.commons.math3.exception.NoDataException
import org.apache.commons.math3.exception.util.LocalizedFormats
import org.apache.commons.math3.linear.Array2DRowRealMatrix
import p4.BillingResults
import p4.OverrideCallback
import p4.TestingBillingClient
import te.CharArrayPools
import te.PoolConfig
import transcode.ByteArrayResource
import u4.OnMapReadyCallbackStub
import v1.TextCallback
import w2.ByteInput
import w4.FilterFromDateEvent

class MultiTypeHolder : BleRequestCallback, TextCallback, FilterApplyEvent, zzr{
    /**
     * Only `kind` is stored; `extra` is ignored, so `value` stays null and `count` stays 0.
     */
    constructor(kind: Int, extra: Short) {
        this.kind = kind
    }

    /**
     * All three slots are taken as given, so the caller decides what `value` holds and how `count`
     * is read.
     */
    constructor(value: Any?, count: Int, kind: Int) {
        this.kind = kind
        this.value = value
        this.count = count
    }

    /**
     * The character is ignored. Kind 11 sets `count` to 255 with no value, kind 2 prepares the
     * empty key map used by addEntry, and kind 1 prepares the 8-byte chunk used by readVarLong.
     * Every other kind sets up compressBitmap with JPEG at quality 100.
     */
    constructor(_character: Char, kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                count = 255
                value = null
            }

            2 -> {
                value = LinkedHashMap<CacheKey, ArrayList<CacheEntry>>()
            }

            1 -> {
                value = ByteChunk(8)
            }

            else -> {
                value = Bitmap.CompressFormat.JPEG
                count = 100
            }
        }
    }

    /**
     * Kind 7 gives serializeValue an empty visited set, with `count` as its depth limit. Kind 8
     * stores only `count`. Any other kind allocates a 6-row matrix with `count` columns; for
     * example, (3, 6) gives a 6x3 matrix.
     */
    constructor(count: Int, kind: Int) {
        this.kind = kind
        if (kind == 7) {
            value = HashSet<Any?>()
            this.count = count
        } else if (kind == 8) {
            this.count = count
        } else {
            this.count = count
            value = Array2DRowRealMatrix(6, count)
        }
    }

    /**
     * Fixed at construction; toString uses it to pick its output form.
     */
    val kind: Int

    var value: Any? = null

    var count: Int = 0

    /**
     * Kind 9 pairs a count with the filter, and toString prints the two in an ExistenceFilter
     * form.
     */
    constructor(count: Int, info: NameFilter) {
        this.kind = 9
        this.count = count
        this.value = info
    }

    /**
     * The bitmap taken from `t` is compressed with the format in `value` and the quality in
     * `count`, and the bytes are returned in a new resource; `g` is not used.
     */
    override fun compressBitmap(
        t: FilterFromDateEvent,
        g: OnMapReadyCallbackStub
    ):
            FilterFromDateEvent {
        val outputStream = ByteArrayOutputStream()
        (t.get() as Bitmap).compress(
            value as Bitmap.CompressFormat,
            count,
            outputStream
        )
        // Recycling happens only after every compressed byte is already in the stream.
        t.recycle()
        return ByteArrayResource(outputStream.toByteArray())
    }

    /**
     * `count` is 1 when any flag is true, else 0; for example, (false, true, false) gives 1.
     */
    constructor(first: Boolean, second: Boolean, third: Boolean) {
        kind = 10
        count = if (first || second || third) 1 else 0

    }

    /**
     * The cast means a non-Session `value` throws rather than reporting false.
     */
    val isInitialized: Boolean
        get() = (value as Session?) != null

    /**
     * Offers the char array in `value` back to the shared pool. It is kept only if the pool total
     * stays strictly below PoolConfig.maxChars; for example, a total of 90 plus 20 against a
     * maximum of 100 is dropped.
     */
    fun releaseBuffer() {
        val pool = CharArrayPools.instance
        val buffer = value as CharArray
        synchronized(pool) {
            // The check and the add sit in one synchronized block, so two releases cannot both
            // pass the limit check before either adds.
            if (pool.totalChars + buffer.size < PoolConfig.maxChars) {
                pool.totalChars += buffer.size
                (pool.arrays as BufferDeque<CharArray>).addLast(buffer)
            }
        }
    }

    /**
     * The result is built as kind 6 with this holder's `count`, and its freshly allocated matrix
     * is then replaced by the sum; dimension rules are left to Matrix.add.
     */
    fun add3(other:MultiTypeHolder): MultiTypeHolder {
        val result = MultiTypeHolder(this.count,6)
        result.value = (value as Matrix).add(other.value as Matrix)
        return result
    }

    /**
     * As in add3, but `value` becomes the product; the result keeps this holder's `count` whatever
     * the product's column count.
     */
    fun multiply2(other:MultiTypeHolder): MultiTypeHolder {
        val result = MultiTypeHolder(this.count,6)
        result.value = (value as Matrix).multiply(other.value as Matrix)
        return result
    }

    override fun collapse(view: View): Boolean {
        (value as BottomSheetBehavior<*>).I(
            count
        )
        return true
    }

    /**
     * `value` is replaced only when the current matrix has rows and `ds` matches its row and
     * column counts exactly; otherwise the call does nothing. For a 6x3 matrix, 6 rows of 3 are
     * accepted and 5 rows are ignored. The guard also makes `ds[0]` safe to read.
     */
    fun setMatrixData(ds: Array<DoubleArray>) {
        if ((value as Matrix).rowCount() > 0 && ds.size == (value as Matrix).rowCount() && ds[0].size == (value as Matrix).columnCount()) {
            // The data goes into a new matrix, so the old `value` is never written to.
            val array2DRowRealMatrix = Array2DRowRealMatrix()
            // When y is null, a ds.size-by-length array is allocated, assigned to y, and filled by
            // copying each row.
            if (array2DRowRealMatrix.y == null) {
                if (ds.isEmpty()) {
                    throw NoDataException(LocalizedFormats.AT_LEAST_ONE_ROW)
                }
                val length = ds[0].size
                if (length == 0) {
                    throw NoDataException(LocalizedFormats.AT_LEAST_ONE_COLUMN)
                }
                val dimensions = intArrayOf(ds.size, length)
                // The reflective call with the two dimensions builds a rectangular
                // double[rows][length] in one step.
                array2DRowRealMatrix.y =
                    java.lang.reflect.Array.newInstance(Double::class.javaPrimitiveType, *dimensions) as Array<DoubleArray>
                var i2 = 0
                while (i2 < array2DRowRealMatrix.y.size) {
                    // Every row must match the first row's length; the exception carries the
                    // actual length, then the expected one.
                    if (ds[i2].size != length) {
                        throw DimensionMismatchException(
                            ds[i2].size,
                            length
                        )
                    }
                    System.arraycopy(ds[i2], 0, array2DRowRealMatrix.y[i2], 0, length)
                    i2++
                }
            } else {
                // The other path checks the shape of `ds`, then checks the first and last row and
                // column indices against the new matrix, then writes each element through f.
                if (ds.size == 0) {
                    throw NoDataException(LocalizedFormats.AT_LEAST_ONE_ROW)
                }
                if (ds[0].size == 0) {
                    throw NoDataException(LocalizedFormats.AT_LEAST_ONE_COLUMN)
                }
                var i3 = 1
                while (i3 < ds.size) {
                    if (ds[0].size != ds[i3].size) {
                        throw DimensionMismatchException(ds[0].size, ds[i3].size)
                    }
                    i3++
                }
                MatrixChecks.checkRowIndex(
                    array2DRowRealMatrix,
                    0
                )
                MatrixChecks.checkColumnIndex(array2DRowRealMatrix, 0)
                MatrixChecks.checkRowIndex(
                    array2DRowRealMatrix,
                    ds.size - 1
                )
                MatrixChecks.checkColumnIndex(
                    array2DRowRealMatrix,
                    ds[0].size - 1
                )
                for (r in ds.indices) {
                    for (c4 in 0 until ds[0].size) {
                        array2DRowRealMatrix.f(r, c4, ds[r][c4])
                    }
                }
            }
            // Only reached when the guard passed, so a rejected input leaves the previous matrix
            // in place.
            value = array2DRowRealMatrix
        }
    }

    /**
     * Always true; nothing is checked.
     */
    override fun isSupported(): Boolean = true

    /**
     * The codec list is built on first use, with `count` as the MediaCodecList kind
     * (REGULAR_CODECS or ALL_CODECS). The array is cached in `value`, so later calls see the same
     * snapshot.
     */
    override fun getCodecCount(): Int {
        if (value == null)
            value = MediaCodecList(count).codecInfos
        return (value as Array<MediaCodecInfo>).size
    }

    /**
     * `index` must lie in 0 until getCodecCount(), or array indexing throws.
     */
    override fun getCodecInfo(index: Int): MediaCodecInfo {
        if (value == null)
            value = MediaCodecList(count).codecInfos
        return (value as Array<MediaCodecInfo>)[index]
    }

    override fun requiresFeature(feature: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean =
        capabilities.isFeatureRequired(feature)

    /**
     * `nonFlakyOnly` is ignored; only plain feature support is queried.
     */
    override fun supportsFeature(
        feature: String,
        nonFlakyOnly: String,
        capabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean =
        capabilities.isFeatureSupported(feature)

    /**
     * Each key keeps its entries sorted by descending weight. The listener is held through a
     * WeakReference, so the cache does not keep it reachable. Every call also advances the purge
     * counter.
     */
    fun addEntry(key: CacheKey, listener: CachedValue, headers: Map<*, *>, cacheHit: Long) {
        val entries = value as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>
        val list = entries.getOrPut(key) { ArrayList() }

        val newEntry = CacheEntry(java.lang.ref.WeakReference(listener), headers, cacheHit)

        // Ordered insertion (descending order: largest cacheHit first)
        if (list.isNotEmpty()) {
            // The new entry goes at the first position whose weight is less than or equal to
            // `cacheHit`, so ties go before existing entries. For weights [9,5,2], weight 5 lands
            // at index 1.
            var inserted = false
            for (i in list.indices) {
                if (cacheHit >= list[i].weight) {
                    // When the entry already at that position belongs to the same listener, it is
                    // overwritten rather than duplicated.
                    if (list[i].reference.get() === listener) {
                        list[i] = newEntry
                    } else {
                        list.add(i, newEntry)
                    }
                    inserted = true
                    break
                }
            }
            // A weight below every entry, such as 1 against [9,5,2], is appended at the end.
            if (!inserted) {
                list.add(newEntry)
            }
        } else {
            list.add(newEntry)
        }

        purgeExpired()
    }

    /**
     * `count` serves as a call counter here. Ten calls in a row return early (values 0 to 9), and
     * the eleventh resets it and sweeps, so a sweep runs once per 11 calls.
     */
    fun purgeExpired() {
        if (count++ < 10) return
        count = 0
        val outerIterator = (value as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>).values.iterator()
        while (outerIterator.hasNext()) {
            val list = outerIterator.next()
            // A list of zero or one entries drops its whole key when it has no live listener.
            if (list.size <= 1) {
                val cRef = list.firstOrNull()?.reference?.get()
                if (cRef == null) {
                    outerIterator.remove()
                }
                continue
            }

            // Iterating in reverse means removeAt never shifts an index that has not been visited
            // yet.
            for (i in list.indices.reversed()) {
                if (list[i].reference.get() == null) {
                    list.removeAt(i)
                }
            }
            // A key whose listeners were all collected is removed from the map entirely.
            if (list.isEmpty()) {
                outerIterator.remove()
            }
        }
    }
    /**
     * `count` selects the operation name sent with the package name and a callback wrapping
     * `zzp1`; codes outside 2 to 6 fall back to the product-details name. Any exception is logged
     * and answered through zzp1.zzb(0). The same fixed string is returned either way.
     */
    override fun zza(zzp1: zzp): Any {
        val c1 = value as TestingBillingClient
        val b = count
        try {
            // Throwing here sends a missing override service down the same failure path as a
            // failed call.
            if (c1.overrideService == null) throw NullPointerException()
            c1.overrideService.zza(
                c1.context.packageName,
                when (b) {
                    2 -> "LAUNCH_BILLING_FLOW"
                    3 -> "ACKNOWLEDGE_PURCHASE"
                    4 -> "CONSUME_ASYNC"
                    5 -> "IS_FEATURE_SUPPORTED"
                    6 -> "START_CONNECTION"
                    else -> "QUERY_PRODUCT_DETAILS_ASYNC"
                },
                OverrideCallback(zzp1)
            )
        } catch (e1: Exception) {
            c1.logFailure(
                28,
                zzie.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION,
                BillingResults.serviceCallError
            )
            zzc.zzo(
                "BillingClientTesting",
                "An error occurred while retrieving billing override.",
                e1
            )
            zzp1.zzb(0)
        }
        return "billingOverrideService.getBillingOverride"
    }

    /**
     * Reads a length-prefixed integer. The count of zero bits before the first set bit in the
     * first byte is the number of extra bytes, that marker bit is cleared, and the extra bytes are
     * appended big-endian. For example, 0x41 0x23 gives 1 extra byte, leaves 0x01 from the first
     * byte, and returns 0x123 = 291.
     */
    fun readVarLong(input: ByteInput): Long {
        val chunk = value as ByteChunk
        val byteDrawerRes = chunk.data
        input.readFully(byteDrawerRes, 0, 1, false)
        var firstByte = chunk.data[0].toInt() and 0xFF
        // A zero first byte has no marker bit and would make the scan run past the byte, so it
        // returns Long.MIN_VALUE and leaves `count` unchanged.
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }

        // The position of the first set bit gives the number of bytes that follow.
        var value = firstByte.toLong()
        var mask = 0x80L
        var bytesToRead = 0
        while ((value and mask) == 0L) {
            mask = mask shr 1
            bytesToRead++
        }
        value = value and mask.inv()
        input.readFully(
            chunk.data,
            1,
            bytesToRead,
            false
        )
        // The longest form is a first byte of 0x01 with 7 extra bytes, 8 bytes in all, which fits
        // the 8-byte chunk.
        for (i in 0 until bytesToRead) {
            value = value shl 8
            value = (chunk.data[i + 1].toInt() and 0xFF).toLong() or value
        }
        // `count` keeps a running total of bytes consumed, including the first byte.
        count += bytesToRead + 1
        return value.toLong()
    }

    /**
     * Kind 9 describes the filter, kind 13 returns the first `count` chars of the buffer, and
     * every other kind uses Any.toString.
     */
    override fun toString(): String {
        return when (kind) {
            9 -> {
                "ExistenceFilter{count=" + this.count + ", unchangedNames=" + this.value + "}"
            }
            13 -> {
                String((value as CharArray), 0, count)
            }
            else -> super.toString()
        }
    }


    /**
     * The text is copied into the char array at offset `count`, after which `count` advances;
     * empty text returns before any growth.
     */
    fun append(text: String) {
        val strLen = text.length
        if (strLen == 0) return
        // The second argument is the number of extra chars needed, not a total capacity.
        ensureCapacity(count, strLen)
        (this.value as CharArray).let {
            text.toCharArray(
                it,
                count,
                0,
                text.length
            )
        }
        count += strLen
    }

    /**
     * The needed size is `length` plus the extra chars, and the array grows even when it would fit
     * exactly. The new size is the larger of twice `length` and the needed size; for example, size
     * 16 with length 10 and 6 more grows to 20.
     */
    fun ensureCapacity(length: Int, minimumCapacity: Int) {
        val newCapacity = length + minimumCapacity
        val value = value as CharArray
        if (value.size <= newCapacity) { // 原有容量不足
            this.value = value.copyOf(
                if (newCapacity < 2 * length) 2 * length else newCapacity
            )
        }
    }

    /**
     * Each key becomes its toString, so a null key throws and keys with equal strings overwrite
     * each other. Non-null values go through serializeValue with the same visited set.
     */
    fun serializeMap(map: Map<Any?, Any?>, provider: N_2): HashMap<String, Any?> {
        val map2 = HashMap<String, Any?>()
        for (key in map.keys) {
            val value = map[key]
            if (value != null) {
                map2[key!!.toString()] = serializeValue(
                    provider,
                    value
                )
                continue
            }
            map2[key!!.toString()] = null
        }
        return map2
    }

    /**
     * Scalars are returned as they are, and value-like types and enums become strings. Other
     * objects are tracked in the visited set held in `value`, which compares by equality. An
     * object already on the current path is treated as a cycle and stringified.
     */
    fun serializeValue(provider: N_2,value: Any?): Any? {
        val hashSet = this.value as HashSet<Any?>
        if (value == null) {
            return null
        } else if (value is Char) {
            return value.toString()
        } else if (value is Number) {
            return value
        } else if (value is Boolean) {
            return value
        } else if (value is String) {
            return value
        } else if (value is Locale) {
            return value.toString()
        } else if (value is AtomicIntegerArray) {
            val length = value.length()
            val list = ArrayList<Any?>(length)
            for (i in 0 until length) {
                list.add(value.get(i))
            }
            return list
        } else if (value is AtomicBoolean) {
            return value.get() as Any
        } else if (value is URI) {
            return value.toString()
        } else if (value is InetAddress) {
            return value.toString()
        } else if (value is UUID) {
            return value.toString()
        } else if (value is Currency) {
            return value.toString()
        } else if (value is Calendar) {
            return io.sentry.util.b_2.a(value)
        } else if (value.javaClass.isEnum) {
            return value.toString()
        } else if (hashSet.contains(value)) {
            provider.w(
                SentryLevel.INFO,
                "Cyclic reference detected. Calling toString() on object."
            )
            return value.toString()
        }
        hashSet.add(value)
        // `count` limits depth. With a limit of 2, a third nested object makes the set size 3, so
        // that object is removed again and stringified.
        if (hashSet.size > this.count) {
            hashSet.remove(value)
            provider.w(
                SentryLevel.INFO,
                "Max depth exceeded. Calling toString() on object."
            )
            return value.toString()
        }
        try {
            // The cast accepts only object arrays; a primitive array throws here and ends up as
            // null in the catch below.
            if (value.javaClass.isArray) {
                val list: MutableList<Any?> = ArrayList()
                for (`object` in value as Array<*>) {
                    list.add(
                        serializeValue(
                            provider,
                            `object`
                        )
                    )
                }
                return list
            } else if (value is Collection<*>) {
                val list2: MutableList<Any?> = ArrayList()
                val it2: Iterator<*> = value.iterator()
                while (it2.hasNext()) {
                    val collectionItem: Any? = it2.next()
                    list2.add(
                        serializeValue(
                            provider,
                            collectionItem
                        )
                    )
                }
                return list2
            } else if (value is Map<*, *>) {
                return serializeMap(value as Map<Any?, Any?>,provider)
            } else {
                // Other objects are serialized field by field, and an object with no serializable
                // fields falls back to its string form.
                val map: Map<String, Any?> = serializeFields(provider,value)
                return if (map.isEmpty()) value.toString() else map
            }
        } catch (e: Exception) {
            // Any exception anywhere in this subtree drops the whole value as null.
            provider.q(
                SentryLevel.INFO,
                "Not serializing object due to throwing sub-path.",
                e
            )
            return null
        } finally {
            // The object is removed on every exit, so the set holds only the current path and a
            // shared object in sibling branches is not taken for a cycle.
            hashSet.remove(value)
        }
    }

    /**
     * Only fields declared on the runtime class itself are read, and transient and static fields
     * are skipped. Each field is made accessible, read, serialized, and made inaccessible again. A
     * field that fails is left out of the map with a log message.
     */
    fun serializeFields(provider: N_2,value: Any): HashMap<String, Any?> {
        val declaredFields = value.javaClass.declaredFields
        val hashMap = HashMap<String, Any?>()
        for (field in declaredFields) {
            if (!Modifier.isTransient(field.modifiers) && !Modifier.isStatic(field.modifiers)) {
                val fieldName: String = field.name
                try {
                    field.isAccessible = true
                    hashMap[fieldName] = serializeValue(
                        provider,
                        field[value]
                    )
                    field.isAccessible = false
                } catch (e: Exception) {
                    provider.w(
                        SentryLevel.INFO,
                        FormatUtils.concat("Cannot access field ", fieldName, ".")
                    )
                }
            }
        }
        return hashMap
    }

}
