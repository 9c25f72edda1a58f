/*
 * Implements a zero-argument function whose behavior is fixed at construction by an integer kind,
 * so one class can stand in for many small lambdas that each capture a single value. invoke casts
 * the captured value to the type the selected branch expects. It then either returns a built
 * object, such as a network API, an adapter, a memory cache, a decoded image, a navigation
 * controller or a serial descriptor, or it performs a side effect and returns Unit. The only
 * fields are the captured value and the kind, and each branch reads just these and what it reaches
 * through the value. Any kind without its own branch falls to the last branch, which treats the
 * value as a pending task and runs it.
 */
package app.dispatch2

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.R
import app.api.NotificationDispatchApi
import app.network.BaseApiClient
import bitmaps.BitmapOptionsCompat
import builders.DescriptorBuilders
import callbacks.StateProvider
import codecs.FallbackMemoryCache
import app.dispatch3.NetworkCacheHandler
import coil3.size.Precision
import com.google.accompanist.drawablepainter.DrawablePainter
import com.priveno.android.network.repository.BaseHalServiceRepository
import com.priveno.android.ui.BaseFragment
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import com.priveno.android.ui.communityEvent.CommunityEventDialog
import com.priveno.android.ui.contacts.newContact.NewContactFragment
import com.priveno.android.ui.legalDocs.LegalDocsFragment
import com.priveno.android.ui.locationPicker.LocationPickerDialog
import com.priveno.android.ui.support.SupportFragment
import com.priveno.android.widget.CountdownTouchLayout
import com.priveno.android.widget.PlayerWithPlayButton
import communityevent.CommunityEventAction
import compat.ContextCompat
import configs.BitmapConfigs
import app.network.converter.MediaTypeConverterFactory
import decoding.DecodeDefaults
import decoding.DecodeResult
import decoding.DecodeSource
import decoding.ExifData
import decoding.ExifInputStream
import descriptors.ContextualDescriptor
import descriptors.Descriptor
import descriptors.DescriptorImpl
import descriptors.SerialKinds
import dimensions.ImageSize
import diskcache.DiskCacheStore
import events.CallbackEvent
import exif.ExifReader
import extras.ImageUtils
import hashing.DescriptorUtils
import imageloading.RequestConfig
import interceptor.ContextInterceptor
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import legaldocs.LegalDocsAdapter
import lifecycleowners.StateObserver
import lifecycleowners.StateOwner
import locationpicker.LocationPickerEvent
import memorycache.TwoLevelMemoryCache
import navcore.BackStackEntry
import navcore.BackStackEntryState
import navcore.DeepLink
import navcore.HostController
import navfragment.DialogDestinationNavigator
import navfragment.FragmentDestinationNavigator
import navigation.NavigationUtils
import navstate.SavedStateHandleHolder
import newcontact.NewContactEvent
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import painter.PainterCallback
import pairs.PairConverter
import requestoptions.DecodeExtras
import requestoptions.SizeExtras
import savedstate.StateRegistry
import serialization.BleStateSerializer
import serialization.ConnectionStateContext
import serialization.PolymorphicContext
import sizing.SharedUtils
import streams.SourceInputStream
import streams.StreamBuffers
import strongcache.BoundedStrongCache
import support.SupportAdapter
import tasks.PendingTask
import transport.CatchingSource
import transport.RetrofitBuilder
import utils.StreamUtils
import viewmodels.ProviderFactory
import weakcache.WeakCache

/** Runs one of several small callbacks, picked by [kind], against the captured [value]. */
class FunctionDispatcher(@JvmField val value: Any?, @JvmField val kind: Int) : Function0<Any?> {
    /**
     * Each call is independent. A mismatch between kind and value shows up as a ClassCastException
     * at the cast in the chosen branch, not at construction.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // A fresh random UUID is made on every call, so repeated invocations of kind 0
                // return different strings.
                val uuid = UUID.randomUUID()
                return uuid.toString()
            }
            1 -> {
                val repo = value as BaseHalServiceRepository
                // Builds a new HTTP client and API instance on every call. The context interceptor
                // is the one interceptor this code adds to the builder.
                val ok = OkHttpClient.Builder()
                val context = repo.context
                val interceptor = ContextInterceptor(context)
                ok.c.add(interceptor)
                val rb = RetrofitBuilder()
                rb.baseUrl("https://backend.example/")
                val json = BaseApiClient.sharedInstance
                // The JSON media type is paired with a handler wrapping the shared JSON instance,
                // and this converter is registered before build() so responses are parsed through
                // it.
                val mediaType = MediaType.a("application/json")
                val converter = MediaTypeConverterFactory(mediaType, NetworkCacheHandler(json))
                rb.converterFactories.add(converter)
                // The client is constructed from the builder only after the interceptor was added,
                // so the interceptor is part of this client.
                rb.callFactory = OkHttpClient(ok)
                return rb.build().create(NotificationDispatchApi::class.java)
            }
            2 -> {
                val legalDocs = value as LegalDocsFragment
                // The adapter receives a DataStoreState that wraps the fragment with selector 1.
                val storage = DataStoreState(legalDocs, 1)
                return LegalDocsAdapter(storage)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                return kotlin.jvm.internal.g_2.h(value as Array<Any?>)
            }
            4 -> {
                (value as LocationPickerDialog).getViewModel().handleEvent(LocationPickerEvent)
                return Unit
            }
            5 -> {
                return PairConverter.convert(value as Pair<*, *>)
            }
            6 -> {
                val config = value as RequestConfig
                val ctx = config.context as Context
                // The cache budget is a fraction of the heap class: 0.2 by default and 0.15 on
                // devices the system reports as low-RAM. Any exception while querying the activity
                // manager is swallowed, so the default stays.
                var percent = 0.2
                try {
                    val activityManager = ContextCompat.getSystemService(ctx, ActivityManager::class.java)!!
                    if (activityManager.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                }
                // Both fractions assigned above lie inside the range. The check keeps that rule
                // explicit if they are edited.
                if (!(0.0 <= percent && percent <= 1.0)) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }
                val memCache = WeakCache('\u0000', 2)
                // Heap class in megabytes, 256 if the query fails. Apps with the large-heap flag
                // in their application info use the larger class.
                var memoryClass = 256
                try {
                    val activityManager = ContextCompat.getSystemService(ctx, ActivityManager::class.java)!!
                    memoryClass = if ((ctx.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) activityManager.largeMemoryClass
                    else activityManager.memoryClass
                } catch (e: Exception) {
                }
                // Worked example: a class of 256 at 0.2 gives 0.2 × 268,435,456 = 53,687,091 bytes
                // after truncation. The multiplication is done in Long because 2048 × 1,048,576
                // would already overflow an Int.
                val itemMax = (percent * (memoryClass * 1048576L)).toLong()
                // A budget of zero or less can only come from a heap class of zero or below. In
                // that case the bounded strong layer is replaced by a fallback built around the
                // weak cache.
                val itemCache = if (itemMax > 0L) BoundedStrongCache(itemMax, memCache) else FallbackMemoryCache(memCache, 21)
                // The same weak cache instance is passed both to the first layer and to the
                // combined cache, so the two share it.
                return TwoLevelMemoryCache(itemCache, memCache)
            }
            7 -> {
                val decodeRequest = value as coil3.decode.a_2
                // Decodes in two passes over one buffered source. A bounds-only pass reads a
                // peeked view, then a full decode consumes the source itself, so the underlying
                // stream is read once.
                val decodeOpts = BitmapFactory.Options()
                val options = decodeRequest.b
                val fetchResult = (decodeRequest.d as DecodeSource).source()
                // Reads go through fx, whose exception field is checked after each pass and
                // rethrown. BitmapFactory can only signal a failed read as a null result, so this
                // is how the real error reaches the caller.
                val fx = CatchingSource(fetchResult)
                val source = StreamBuffers.buffer(fx)
                // First pass reads only the bounds and the MIME type.
                decodeOpts.inJustDecodeBounds = true
                val tmp = source.peek()
                val z = SourceInputStream(tmp)
                BitmapFactory.decodeStream(z, null, decodeOpts)
                val ex0 = fx.exception as Exception?
                if (ex0 != null) throw ex0
                decodeOpts.inJustDecodeBounds = false
                val mime = decodeOpts.outMimeType
                // Only these formats carry an EXIF orientation.
                val exifInfo = if (mime != null && (mime == "image/jpeg" || mime == "image/webp" || mime == "image/heic" || mime == "image/heif")) {
                    val exifReader = ExifReader(ExifInputStream(SourceInputStream(source.peek())))
                    val orientation = exifReader.getOrientation()
                    // EXIF orientations 2, 4, 5 and 7 include a mirror. The table maps 3 and 4 to
                    // 180, 5 and 8 to 270, and 6 and 7 to 90; any other value, including 1, gives
                    // 0. For example, orientation 7 yields a flip plus 90 degrees.
                    val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val rotation = when (exifReader.getOrientation()) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    ExifData(rotation, flipped)
                } else {
                    ExifData.NONE
                }
                val rot = exifInfo.rotation
                val flipx = exifInfo.flipped
                val ex1 = fx.exception as Exception?
                if (ex1 != null) throw ex1
                // Immutable output is requested. The transform step below draws into a new bitmap
                // rather than changing the decoded one.
                decodeOpts.inMutable = false
                val api = Build.VERSION.SDK_INT
                // A preferred color space is only available from API 26 and is set only when the
                // request carries one.
                if (api >= 26) {
                    val cs = DecodeExtras.colorSpace
                    if (ImageUtils.getExtra(options, cs) as ColorSpace? != null) {
                        BitmapOptionsCompat.setPreferredColorSpace(decodeOpts, ImageUtils.getExtra(options, cs) as ColorSpace)
                    }
                }
                val premul = ImageUtils.getExtra(options, DecodeExtras.premultipliedAlpha) as Boolean
                val ctx = options.context
                decodeOpts.inPremultiplied = premul
                val rawCfg = ImageUtils.getExtra(options, DecodeExtras.bitmapConfig) as Bitmap.Config?
                var bestCfg = if ((flipx || rot > 0) && (rawCfg == null || BitmapConfigs.isHardware(rawCfg))) {
                    Bitmap.Config.ARGB_8888
                } else rawCfg
                // RGB_565 halves the bytes per pixel. It is chosen only for JPEG, which has no
                // alpha channel, only when the request allows it, and only if ARGB_8888 was the
                // choice so far.
                if ((ImageUtils.getExtra(options, DecodeExtras.allowRgb565) as Boolean) && bestCfg == Bitmap.Config.ARGB_8888 && decodeOpts.outMimeType == "image/jpeg") {
                    bestCfg = Bitmap.Config.RGB_565
                }
                // A source the bounds pass reports as 16-bit float keeps RGBA_F16 unless hardware
                // was chosen, so its extra range is not cut to 8 bits.
                if (api >= 26 && decodeOpts.outConfig == Bitmap.Config.RGBA_F16 && bestCfg != Bitmap.Config.HARDWARE) {
                    bestCfg = Bitmap.Config.RGBA_F16
                }
                decodeOpts.inPreferredConfig = bestCfg
                // Without valid bounds, no scaling is planned and the image decodes at full size
                // with no density scaling.
                if (decodeOpts.outWidth > 0 && decodeOpts.outHeight > 0) {
                    val outWidth = decodeOpts.outWidth
                    val outHeight = decodeOpts.outHeight
                    // Source size as seen after the EXIF rotation.
                    val srcW = if (rot == 90 || rot == 270) outHeight else outWidth
                    val srcH = if (rot == 90 || rot == 270) outWidth else outHeight
                    // The target size comes back packed into one Long: width in the high 32 bits
                    // and height in the low 32.
                    val p = SharedUtils.computeDstSize(srcW, srcH, options.size, options.scale, ImageUtils.getExtra(options, SizeExtras.maxBitmapSize) as ImageSize)
                    val outW = (p shr 32).toInt()
                    val outH = (p and 0xffffffffL).toInt()
                    // Each axis ratio is rounded down to a power of two, since BitmapFactory
                    // samples by powers of two. For example, a 3000-wide source for a 1000-wide
                    // target gives 3000 / 1000 = 3, and highestOneBit(3) is 2.
                    val s0 = Integer.highestOneBit(srcW / outW)
                    val s1 = Integer.highestOneBit(srcH / outH)
                    // Ordinal 0 takes the smaller factor, so neither axis is sampled below its
                    // target. Ordinal 1 takes the larger factor and samples more.
                    val scaleDown = when (options.scale.ordinal) {
                        0 -> min(s0, s1)
                        1 -> max(s0, s1)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // When the source is smaller than the target, the ratio is 0 and highestOneBit
                    // gives 0, so the sample size is clamped to 1.
                    val sel = if (scaleDown < 1) 1 else scaleDown
                    decodeOpts.inSampleSize = sel
                    // Whatever scaling sampling leaves undone is done through density scaling. For
                    // example, 3000 wide with sample 2 leaves 1500, and a 1000-wide target gives
                    // rx ≈ 0.667.
                    val fw = (srcW.toDouble() / sel)
                    val fh = (srcH.toDouble() / sel)
                    val rx = outW / fw
                    val ry = outH / fh
                    val finalScale = when (options.scale.ordinal) {
                        0 -> max(rx, ry)
                        1 -> min(rx, ry)
                        else -> throw NoWhenBranchMatchedException()
                    }.let { if (options.precision == Precision.INEXACT && it > 1.0) 1.0 else it }
                    val isExact = finalScale == 1.0
                    decodeOpts.inScaled = !isExact
                    if (!isExact) {
                        // BitmapFactory scales by inTargetDensity / inDensity, and fixing one side
                        // at Int.MAX_VALUE gives the finest ratio. For finalScale 0.5,
                        // inTargetDensity becomes 1,073,741,824 against Int.MAX_VALUE.
                        if (finalScale > 1.0) {
                            decodeOpts.inDensity = (Int.MAX_VALUE / finalScale).roundToInt()
                            decodeOpts.inTargetDensity = Int.MAX_VALUE
                        } else {
                            decodeOpts.inDensity = Int.MAX_VALUE
                            decodeOpts.inTargetDensity = (Int.MAX_VALUE * finalScale).roundToInt()
                        }
                    }
                } else {
                    decodeOpts.inSampleSize = 1
                    decodeOpts.inScaled = false
                }
                val finalBmp = try {
                    // This second pass reads the buffered source itself rather than a peek, so it
                    // must come after the bounds and EXIF reads. Any Throwable is rethrown
                    // unchanged.
                    BitmapFactory.decodeStream(SourceInputStream(source), null, decodeOpts)
                } catch (err: Throwable) {
                    io.sentry.config.a_2.j(source, err)
                    throw err
                }
                // The source is closed before the stored read error is checked, so it is released
                // whether or not that error is thrown.
                source.close()
                val bailErr = fx.exception as Exception?
                if (bailErr != null) throw bailErr
                val badBmp = finalBmp ?: throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                // Setting the bitmap's density to the display's density means the BitmapDrawable
                // built below, which uses the same resources, does not rescale it.
                badBmp.density = ctx.resources.displayMetrics.densityDpi
                var theBitmap = badBmp
                // Applies the EXIF flip and rotation to the decoded bitmap.
                if (flipx || rot > 0) {
                    val m = Matrix()
                    val cx = theBitmap.width / 2.0f
                    val cy = theBitmap.height / 2.0f
                    // The scale is posted before the rotation, so the mirror is applied first.
                    if (flipx) m.postScale(-1.0f, 1.0f, cx, cy)
                    if (rot > 0) m.postRotate(rot.toFloat(), cx, cy)
                    val rc = RectF(0.0f, 0.0f, theBitmap.width.toFloat(), theBitmap.height.toFloat())
                    m.mapRect(rc)
                    // Worked example: a 400×300 bitmap rotated 90 degrees about its center maps to
                    // the rect (50, -50, 350, 350). Translating by (-50, 50) moves it to the
                    // origin of the new 300×400 bitmap.
                    if (rc.left != 0.0f || rc.top != 0.0f) m.postTranslate(-rc.left, -rc.top)
                    val extracted = if (rot == 90 || rot == 270) {
                        Bitmap.createBitmap(theBitmap.height, theBitmap.width, theBitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(theBitmap.width, theBitmap.height, theBitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    val c = Canvas(extracted)
                    c.drawBitmap(theBitmap, m, DecodeDefaults.paint)
                    // The decoded bitmap is recycled after it has been drawn, so only the
                    // transformed copy stays in use.
                    theBitmap.recycle()
                    theBitmap = extracted
                }
                val r = ctx.resources
                val realDb = BitmapDrawable(r, theBitmap)
                val cleaned = ImageUtils.asImage(realDb)
                // The result is marked as sampled when sub-sampling or density scaling was
                // requested, even if neither changed the size in the end.
                val isSampled = decodeOpts.inSampleSize > 1 || decodeOpts.inScaled
                return DecodeResult(cleaned, isSampled)
            }
            8 -> {
                (value as BaseFragment).navigateUp()
                return Unit
            }
            9 -> {
                val supportFrag = value as SupportFragment
                // The adapter receives a DataStoreState that wraps the fragment with selector 13.
                val di = DataStoreState(supportFrag, 13)
                return SupportAdapter(di)
            }
            10 -> {
                // Navigates to a fixed destination resource, starting from the passcode fragment.
                NavigationUtils.navigate(2131362526, value as AuthorizationPassCodeFragment)
                return Unit
            }
            11 -> {
                val img = value as coil3.a_2
                return img.a.d.value as DiskCacheStore?
            }
            12 -> {
                (value as CommunityEventDialog).getViewModel().handleEvent(CommunityEventAction)
                return Unit
            }
            13 -> {
                // Wraps the painter in a callback with selector 0.
                return PainterCallback(value as DrawablePainter, 0)
            }
            14 -> {
                // Returns the captured value unchanged.
                return value
            }
            15 -> {
                return androidx.lifecycle.j_2.f(value as androidx.lifecycle.Y_2)
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                (value as Function1<Any?, Any?>).invoke(CallbackEvent)
                return Unit
            }
            17 -> {
                val entry = value as BackStackEntry
                val state = entry.impl
                // The saved-state handle is reachable only after the entry is attached to the back
                // stack and before it is destroyed. Both limits are checked before any provider is
                // built.
                if (!state.isAttached) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if (state.lifecycleRegistry.d == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                // The handle comes from a holder fetched through a provider built on the entry's
                // owner and its default factory.
                val provider = ProviderFactory.create(state.owner, state.defaultFactory.value as androidx.lifecycle.V_2, 4)
                return (provider.get(SavedStateHandleHolder::class) as SavedStateHandleHolder).handle
            }
            18 -> {
                (value as NewContactFragment).getViewModel().handleEvent(NewContactEvent)
                return Unit
            }
            19 -> {
                val fragment = value as NavHostFragment
                // The context is required first, so no controller is ever built for a detached
                // fragment.
                val ctx = fragment.context ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val navControllerVar = HostController(ctx)
                val nav = navControllerVar.impl
                val lcObserver = nav.lifecycleObserver
                val navigatorProvider = nav.navigatorProvider
                // The owner is replaced and the observer is re-registered only when the fragment
                // differs from the current owner. Repeating this for the same fragment changes
                // nothing.
                if (fragment != nav.lifecycleOwner) {
                    val prevFrag = nav.lifecycleOwner
                    if (prevFrag != null) {
                        val pacLc = prevFrag.i()
                        if (pacLc != null) pacLc.f(lcObserver)
                    }
                    nav.lifecycleOwner = fragment
                    fragment.g0.a(lcObserver)
                }
                val vStore = fragment.viewModelStore
                // The view model store may be changed only while the back stack is empty. Once
                // entries exist, a different store raises IllegalStateException.
                if (nav.viewModel != StreamUtils.forStore(vStore)) {
                    if (!nav.backQueue.isEmpty()) {
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    }
                    nav.viewModel = StreamUtils.forStore(vStore)
                }
                // Both navigators use the child fragment manager. The fragment navigator uses the
                // fragment's own container id unless it is 0 or -1, and then falls back to the
                // default container id.
                navigatorProvider.addNavigator(DialogDestinationNavigator(fragment.requireContext(), fragment.childFragmentManager))
                navigatorProvider.addNavigator(FragmentDestinationNavigator(fragment.requireContext(), fragment.childFragmentManager, if (fragment.P != 0 && fragment.P != -1) fragment.P else R.id.nav_host_fragment_container))
                // Restored controller state is consumed from the registry. When it is null, as on
                // a first launch, the whole restore block is skipped.
                val restored = (fragment.k0.c as StateRegistry).consumeRestoredState("android-support-nav:fragment:navControllerState")
                if (restored != null) {
                    restored.classLoader = ctx.classLoader
                    val childMap = nav.backStackStates
                    nav.navigatorStateToRestore = if (restored.containsKey("android-support-nav:controller:navigatorState")) BundleUtil.getBundle(restored, "android-support-nav:controller:navigatorState") else null
                    nav.backStackToRestore = if (restored.containsKey("android-support-nav:controller:backStack")) BundleUtil.getBundleList(restored, "android-support-nav:controller:backStack").toTypedArray<Bundle>() else null
                    // Stored back-stack states are cleared before they are refilled, so none from
                    // an earlier restore remain.
                    childMap.clear()
                    if (restored.containsKey("android-support-nav:controller:backStackDestIds") && restored.containsKey("android-support-nav:controller:backStackIds")) {
                        val destIds = restored.getIntArray("android-support-nav:controller:backStackDestIds") ?: SharedUtils.missingKey("android-support-nav:controller:backStackDestIds")
                        val backIds = restored.getStringArrayList("android-support-nav:controller:backStackIds") ?: SharedUtils.missingKey("android-support-nav:controller:backStackIds")
                        // Destination ids and back-stack ids are parallel lists, paired by index,
                        // and an empty id is stored as null. For example, destIds [5, 7] with ids
                        // ["a", ""] gives 5 → "a" and 7 → null.
                        var i = 0
                        for (dId in destIds) {
                            val bId = backIds[i]
                            val payload = if (bId != "") bId else null
                            nav.backStackMap.put(dId, payload)
                            i++
                        }
                    }
                    if (restored.containsKey("android-support-nav:controller:backStackStates")) {
                        val ids = restored.getStringArrayList("android-support-nav:controller:backStackStates") ?: SharedUtils.missingKey("android-support-nav:controller:backStackStates")
                        for (id in ids) {
                            // Each saved id has its own key. An id with no stored list under that
                            // key is skipped.
                            val stateKey = "android-support-nav:controller:backStackStates:$id"
                            if (restored.containsKey(stateKey)) {
                                val list = BundleUtil.getBundleList(restored, "android-support-nav:controller:backStackStates:$id")
                                val entries = ArrayDeque<BackStackEntryState>(list.size)
                                for (state in list) entries.addLast(BackStackEntryState(state))
                                childMap.put(id, entries)
                            }
                        }
                    }
                    val deepLinkHandled = restored.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // A missing key reads as false with the first default and true with the second.
                    val handled: Boolean? = if (!deepLinkHandled && restored.getBoolean("android-support-nav:controller:deepLinkHandled", true)) null else deepLinkHandled
                    navControllerVar.deepLinkHandled = handled ?: false
                }
                // The provider is registered under the key it was just restored from, so the next
                // save writes controller state where this restore reads it.
                val newState = StateProvider(navControllerVar, 5)
                (fragment.k0.c as StateRegistry).registerProvider("android-support-nav:fragment:navControllerState", newState)
                val gSaved = (fragment.k0.c as StateRegistry).consumeRestoredState("android-support-nav:fragment:graphId")
                if (gSaved != null) {
                    // A graph id from saved state wins over the one in the fragment's bundle.
                    fragment.r0 = gSaved.getInt("android-support-nav:fragment:graphId")
                }
                val gLambda = StateProvider(fragment, 6)
                (fragment.k0.c as StateRegistry).registerProvider("android-support-nav:fragment:graphId", gLambda)
                // Without a saved graph id, the id and start-destination arguments come from the
                // fragment's bundle field. If neither source gives a nonzero id, no graph is set.
                if (fragment.r0 != 0) {
                    val graphF = navControllerVar.navInflater.value.b(fragment.r0)
                    nav.setGraph(graphF, null)
                } else {
                    val gArgs = fragment.f
                    val gResId = gArgs?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val gRestoredBundle = gArgs?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (gResId != 0) {
                        val graphF2 = navControllerVar.navInflater.value.b(gResId)
                        nav.setGraph(graphF2, gRestoredBundle)
                    }
                }
                return navControllerVar
            }
            20 -> {
                // Builds a deep link from the captured string alone, with both other fields null.
                return DeepLink(value as String, null, null)
            }
            21 -> {
                val ctx = value as PolymorphicContext
                // The polymorphic descriptor is built with no type-parameter descriptors and is
                // then bound to the context's base class.
                val z = DescriptorBuilders.build("kotlinx.serialization.Polymorphic", SerialKinds.polymorphicKind, emptyArray<Descriptor>(), DataStoreState(ctx, 23))
                val cls = ctx.baseClass
                return ContextualDescriptor(z, cls)
            }
            22 -> {
                val sCtx = value as ConnectionStateContext
                // Builds a descriptor under a fixed serial name with the state kind, no type
                // parameters and a serializer made from the captured context.
                return DescriptorBuilders.build("com.priveno.android.ble.model.BleConnectionState", SerialKinds.stateKind, emptyArray<Descriptor>(), BleStateSerializer(sCtx, 0))
            }
            23 -> {
                // Only casts: returns the captured list, or null.
                return value as List<*>?
            }
            24 -> {
                val con = value as Http2Connection
                try {
                    con.O.l(2, 0, false)
                } catch (e: IOException) {
                    // On an IOException, the same PROTOCOL_ERROR is passed for both code
                    // arguments, together with the caught exception.
                    val code = ErrorCode.PROTOCOL_ERROR
                    con.b(code, code, e)
                }
                return Unit
            }
            25 -> {
                val tl = value as CountdownTouchLayout
                // Only layouts set to react on long press report. Other modes do nothing, and a
                // null listener is skipped.
                if (tl.reactOn == CountdownTouchLayout.ReactOn.LongPress) {
                    tl.listener?.onViewVisible(tl)
                }
                return Unit
            }
            26 -> {
                val pl = value as PlayerWithPlayButton
                val context = pl.getContext()
                // Creates a new image view on every call, using the player's context.
                return AppCompatImageView(context)
            }
            27 -> {
                val descriptor = value as DescriptorImpl
                // The hash is computed over the descriptor together with its type parameters.
                return DescriptorUtils.computeHash(descriptor, descriptor.typeParameters)
            }
            28 -> {
                val owner = value as StateOwner
                // Registers a StateObserver built from the same owner with selector 0.
                owner.i().a(StateObserver(owner, 0))
                return Unit
            }
            else -> {
                (value as PendingTask).execute()
                return Unit
            }
        }
    }
}
