/*
 * Produces one lazily requested value per index: image-loading defaults, a disk cache sized from
 * the temporary volume, serializers for enums and data types, fixed service lists, a main-thread
 * Handler and a view-model factory. Several branches, among them the disk cache, Handler, service
 * lists and factory, build a new object on every invoke, so a caller that needs a single instance
 * must keep it. Index 12 always throws, 14 returns null, 9 and 10 return Unit, and any unlisted
 * index, including 29 and negatives, gives the opt-in status serializer.
 */
package app.image

import app.creators.ViewModelCreator
import app.factory.FactoryBuilder
import app.image.decode.DecoderServiceTarget
import app.image.fetch.FetcherServiceTarget
import app.image.util.ListUtils
import app.image.util.SharedDefaults
import app.io.files.SystemFileSystem
import com.bumptech.glide.d_2
import com.priveno.android.ble.features.battery.model.ChargeState
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.model.beacon.BeaconVersion
import com.priveno.android.model.event.EventCategory
import com.priveno.android.network.model.UserFootstepsProStatus
import io.compress.DiskCacheImpl
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlin.coroutines.EmptyCoroutineContext
import app.serialization2.TypeParamsSerializers
import app.serialization.ClassSerializerImpl
import app.config.DeviceConfigDto
import app.network.contact.ContactDbo
import app.nav.SavedViewModel
import network.model.HalRequestDto
import alert.OrganizationAlertHistoryDto
import alert.OrganizationAlertHistoryResponseDto
import user.UserDto
import ble.model.ConnectionState
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import androidx.lifecycle.Q_2
import okhttp3.OkHttpClient

class LazyInitializer(val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> return DefaultModelEqualityDelegate
            1 -> return coil3.compose.a_2.a
            // The cache lives in a coil3_disk_cache folder under the system temporary directory
            // and starts at 10485760 bytes.
            2 -> {
                val fileSystem = SystemFileSystem.SYSTEM
                val context = EmptyCoroutineContext
                val directory = SystemFileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache")
                var maxSize = 10485760L
                // Creating the folder or measuring it with StatFs may throw, and any Exception
                // keeps the starting size; mkdir's result is ignored, so an existing folder is
                // fine.
                try {
                    val file = directory.toFile()
                    file.mkdir()
                    val stats = StatFs(file.absolutePath)
                    // Total bytes are block size times block count; for example, 1,000,000 blocks
                    // of 4096 bytes give 4,096,000,000 bytes, and 2% of that, 81,920,000, is
                    // passed along with the two bounds.
                    val blockCount = stats.blockCountLong
                    // 2% of the volume, kept between 10 MB and 250 MB
                    maxSize = d_2.v((0.02 * (stats.blockSizeLong * blockCount)).toLong(), 10485760L, 262144000L)
                } catch (e: Exception) {
                    // The default size is kept when the volume cannot be measured.
                }
                // Each call builds a new cache over the same folder.
                return DiskCacheImpl(maxSize, context, fileSystem, directory)
            }
            // Indexes 3 and 7 both yield ConnectionState serializers, built in different ways.
            // Indexes 5 and 8 build the same BeaconVersion serializer.
            3 -> return ConnectionState.serializer();
            4 -> return TypeParamsSerializers.createEnumSerializer("com.priveno.android.ble.features.battery.model.ChargeState", ChargeState.values());
            5 -> return TypeParamsSerializers.createEnumSerializer("com.priveno.android.model.beacon.BeaconVersion", BeaconVersion.values());
            6 -> return TypeParamsSerializers.createEnumSerializer("com.priveno.android.ble.features.pairing.model.PairStatus", PairStatus.values());
            7 -> return ClassSerializerImpl(ConnectionState::class, emptyArray(), emptyArray(), emptyArray());
            8 -> return TypeParamsSerializers.createEnumSerializer("com.priveno.android.model.beacon.BeaconVersion", BeaconVersion.values());
            9 -> return Unit
            10 -> return Unit
            11 -> return SharedDefaults
            // This index never returns a value and always throws with the message below.
            12 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            13 -> return coil3.network.okhttp.internal.a_2(OkHttpClient())
            14 -> return null
            15 -> return Handler(Looper.getMainLooper())
            16 -> {
                // The lists are fixed: one FetcherServiceTarget here and no decoders at index 17.
                // A failure while building the iterator is rethrown as ServiceConfigurationError,
                // the error that ServiceLoader iteration raises.
                val iterator = try {
                    Arrays.asList(FetcherServiceTarget()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                return ListUtils.immutableCopy(iterator.asSequence().toList())
            }
            17 -> {
                val iterator = try {
                    Arrays.asList(*emptyArray<DecoderServiceTarget>()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                return ListUtils.immutableCopy(iterator.asSequence().toList())
            }
            18 -> return EventCategory(-16777216, "Other", "-1", "")
            19 -> return Q_2()
            20 -> {
                // Registers the creator for SavedViewModel on a new builder and returns the built
                // factory.
                val builder = FactoryBuilder(23)
                val creator = ViewModelCreator(29)
                builder.addInitializer(SavedViewModel::class, creator)
                return builder.build()
            }
            21 -> return HalRequestDto.stringMapSerializer2()
            22 -> return HalRequestDto.stringMapSerializer()
            23 -> return UserFootstepsProStatus.createSerializer()
            24 -> return OrganizationAlertHistoryDto.groupNamesSerializer()
            25 -> return OrganizationAlertHistoryResponseDto.childSerializers2()
            26 -> return UserDto.userFootstepsProStatusSerializer()
            27 -> return DeviceConfigDto.legalSerializer()
            28 -> return DeviceConfigDto.firmwareSerializer()
            else -> return ContactDbo.getOptInStatusSerializer()
        }
    }
}
