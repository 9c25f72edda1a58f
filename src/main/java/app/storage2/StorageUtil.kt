package app.storage2

import actions.ScreenContentLambda
import app.dispatch.ActionAdapter
import android.app.AppOpsManager
import android.content.ContentProviderClient
import android.content.ContentUris
import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
import android.database.Cursor
import android.drm.DrmManagerClient
import android.graphics.PointF
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.l_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.common.CardContent
import app.dispatch3.NetworkCacheHandler
import app.dispatch3.SwitchingCallback
import app.http.BaseRequest
import app.ui.contact.ContactComposables
import appcheck.AppCheckProvider
import appops.AppOpsHelper
import arrays.ArrayLists
import auth.AuthProvider
import authtoken.TokenResult
import bindings.ViewBindings
import bundle.BundleUtil
import callbacks.ContactListCallback
import callbacks.Function0
import com.google.android.gms.common.internal.D_2
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import descriptors.ContinuationCallback
import descriptors.DescriptorBuilder
import app.model.types.TypeDescriptor
import app.model.types.VarianceKind
import events.FilterToDateEvent
import executors.ExecutorUtils
import formatting.FormatUtils
import geometry.Offsets
import geometry.Payload
import geometry.RoundRect
import app.home.map.HomeTabContentInvoker
import app.home.map.SbCardContent
import io.sentry.android.core.P_2
import io.sentry.o1_2
import lambdas.ComposableLambdas
import listcontent.ListContentCallback
import messaging.MessageHandler
import metadata.MetadataReader
import modifiers.Modifiers
import reactive.Subscriber
import scatter.ScatterMap
import scatter.ScatterSet
import spacing.LineSpacing
import streams.StreamUtils
import strings.StringUtils
import textrange.Affinity
import textrange.FlagRegistry
import tokens.AppCheckTokenResult
import tokens.DefaultAppCheckProvider
import typenames.TypeName
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Subclasses implement subscribeActual and the abstract layout members at the bottom; callers go
 * through subscribeSafely, which wraps any non-fatal, non-NPE failure of the hook.
 */
abstract class StorageUtil {

    /**
     * Does the real subscription work for the given observer; subscribeSafely is the wrapper that
     * adds the exception translation around it.
     */
    abstract fun subscribeActual(observer: Subscriber)

    /**
     * Lets a NullPointerException from subscribeActual through unchanged, passes any other
     * throwable to FilterToDateEvent.throwIfFatal first, and otherwise rethrows it wrapped in a
     * new NullPointerException whose cause is the original, so callers only ever see an NPE from
     * this method.
     */
    fun subscribeSafely(subscriber: Subscriber) {
        try {
            subscribeActual(subscriber)
        } catch (e1: NullPointerException) {
            throw e1
        } catch (e1: Throwable) {
            FilterToDateEvent.throwIfFatal(e1)
            val e2 = NullPointerException("subscribeActual failed")
            e2.initCause(e1)
            throw e2
        }
    }

    companion object {
        const val MODE_A: Int = 0
        const val MODE_B: Int = 0
        const val MODE_C: Int = 0
        @Volatile
        @JvmField
        var cacheInstance: NetworkCacheHandler? = null
        /**
         * Holds the instance handed out by getDefaultCache; it is volatile so the unlocked first
         * read in that method sees a fully built object once another thread has published it.
         */
        @Volatile
        @JvmField
        var defaultCache: SwitchingCallback? = null
        const val FLAG_F: Int = 0
        const val FLAG_G: Int = 0

        /**
         * Blocks the calling thread for up to 30000 ms while the token task runs; Tasks.await
         * throws IllegalStateException on the main thread, so this must run on a background
         * thread. A null provider, an empty or null token, and the three caught exceptions all
         * give null, while a provider that is not a FirebaseAuth fails the cast and throws.
         */
        @JvmStatic
        fun getAuthToken(provider: AuthProvider?): String? {
            try {
                val token = if (provider != null) {
                    val auth = provider as FirebaseAuth
                    (Tasks.await(
                        auth.f(auth.f, false),
                        30000L,
                        TimeUnit.MILLISECONDS
                    ) as TokenResult).token
                } else {
                    null
                }
                // TextUtils.isEmpty treats both null and "" as empty, so a successful task whose
                // token is "" still ends in the null return below.
                if (!TextUtils.isEmpty(token)) return token
                P_2.k("StorageUtil", "no auth token for request")
                return null
            } catch (e: ExecutionException) {
                P_2.c("StorageUtil", "error getting token " + e)
            } catch (e: InterruptedException) {
                P_2.c("StorageUtil", "error getting token " + e)
            } catch (e: TimeoutException) {
                P_2.c("StorageUtil", "error getting token " + e)
            }
            return null
        }

        /**
         * Waits up to 30000 ms for an App Check token from a DefaultAppCheckProvider; a null
         * provider returns null at once without waiting.
         */
        @JvmStatic
        fun getAppCheckToken(provider: AppCheckProvider?): String? {
            if (provider == null) {
                return null
            }
            try {
                val result = Tasks.await(
                    (provider as DefaultAppCheckProvider).getToken(false),
                    30000L,
                    TimeUnit.MILLISECONDS
                ) as AppCheckTokenResult
                // An error inside the result does not stop the method: the message is reported and
                // result.token is still returned, which the message itself calls a placeholder
                // token.
                if (result.error != null) {
                    P_2.k(
                        "StorageUtil",
                        "Error getting App Check token; using placeholder token instead. Error: " + result.error
                    )
                }
                return result.token
            } catch (e: ExecutionException) {
                P_2.c("StorageUtil", "Unexpected error getting App Check token: $e")
            } catch (e: InterruptedException) {
                P_2.c("StorageUtil", "Unexpected error getting App Check token: $e")
            } catch (e: TimeoutException) {
                P_2.c("StorageUtil", "Unexpected error getting App Check token: $e")
            }
            return null
        }

        /**
         * Reads the "_data" column of the first row matching the query and returns it as a string;
         * no row, a missing column, or any exception (a null uri fails at uri!! inside the try)
         * gives null, and the cursor is closed in every case.
         */
        @JvmStatic
        fun getDataColumn(wrapper: ContextWrapper, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(column)

            try {
                cursor = wrapper.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(column_index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return null
        }

        /**
         * Resolves a URI to a file path in two stages: first from the provider-specific rules for
         * document URIs, or from the scheme for other URIs; if that yields null, the content is
         * copied into a file in the cache directory and that file's path is returned. Null means
         * both stages failed.
         */
        @JvmStatic
        fun getFilePathFromUri(wrapper: ContextWrapper, uri: Uri): String? {
            var filePath: String? = null
            if (DocumentsContract.isDocumentUri(wrapper, uri)) {
                // ExternalStorageProvider
                if ("com.android.externalstorage.documents" == uri!!.authority) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // For a document id of "primary:DCIM/a.jpg" the split gives ["primary",
                    // "DCIM/a.jpg"] and the result is the external storage directory plus
                    // "/DCIM/a.jpg"; "primary" alone gives the directory plus "/".
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]
                    // This is for checking Main Memory
                    return if ("primary".equals(type, ignoreCase = true)) {
                        if (split.size > 1) {
                            Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        } else {
                            Environment.getExternalStorageDirectory().toString() + "/"
                        }
                        // This is for checking SD Card
                    } else {
                        // A removable volume id such as "1234-ABCD:Music/a.mp3" becomes
                        // "storage/1234-ABCD/Music/a.mp3"; if no file exists there, the path under
                        // "/storage/sdcard/" is built from the part after the colon instead.
                        var p = "storage/" + docId.replace(":", "/")
                        if(!File(p).exists())
                            p = "/storage/sdcard/" + split[1]
                        p
                    }
                } else if ("com.android.providers.downloads.documents" == uri.getAuthority()) {
                    // Tries the display name under the public Download directory first and returns
                    // it only if that file exists; this query has a finally but no catch, so its
                    // exceptions reach the caller.
                    var id: String
                    var cursor: Cursor? = null
                    val column = "_display_name"
                    val projection = arrayOf(column)
                    try {
                        cursor = wrapper.contentResolver.query(uri!!, projection, null, null, null)
                        if (cursor != null && cursor.moveToFirst()) {
                            val column_index = cursor.getColumnIndexOrThrow(column)
                            val fileName = cursor.getString(column_index)
                            if (fileName != null) {
                                id =
                                    Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName
                                if (File(id).exists())
                                    return id
                            }
                        }
                    } finally {
                        cursor?.close()
                    }
                    // A document id such as "msf:42" is cut to "42" and appended to the public
                    // downloads URI; an id whose remainder is not a number throws
                    // NumberFormatException, which is swallowed, leaving filePath null for the
                    // copy fallback.
                    id = DocumentsContract.getDocumentId(uri)
                    if (id.contains(":")) {
                        id = id.split(":")[1]
                    }
                    try {
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            java.lang.Long.valueOf(id)
                        )

                        filePath = getDataColumn(wrapper, contentUri, null, null)
                    } catch (e: NumberFormatException) {
                    }
                } else if ("com.android.providers.media.documents" == uri.getAuthority()) {
                    // A media document id like "image:37" picks the image, video or audio
                    // collection and queries _id = 37; any other type leaves contentUri null, so
                    // getDataColumn returns null and the copy fallback runs.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]

                    var contentUri: Uri? = null
                    when (type) {
                        "image" -> {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }

                        "video" -> {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }

                        "audio" -> {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])

                    filePath = getDataColumn(wrapper, contentUri, selection, selectionArgs)
                }
            } else {
                // For non-document URIs, a Google Photos content URI yields its last path segment,
                // other content URIs go through the "_data" lookup, and file URIs use their path
                // directly; any other scheme leaves filePath null.
                if ("content".equals(uri!!.scheme!!, ignoreCase = true)) {
                    if ("com.google.android.apps.photos.content" == uri.authority) {
                        filePath = uri.lastPathSegment
                    } else filePath = getDataColumn(wrapper, uri, null, null)
                } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
                    filePath = uri.path
                }
            }
            if (filePath != null) return filePath
            // Fall back to copying the content into the cache directory
            var input: InputStream? = null
            var output: OutputStream? = null

            // Copies the stream into a cache file named by StreamUtils.getFileName; an IOException
            // anywhere here is swallowed and leaves filePath as it was (null), and the finally
            // block closes both streams again, ignoring close errors.
            try {
                val filename = StreamUtils.getFileName(uri)

                val resolver = wrapper.contentResolver
                input = resolver.openInputStream(uri)

                val file = StreamUtils.createCacheFile(wrapper.cacheDir, filename)
                if (file != null) {
                    output = StreamUtils.wrapOutputStream(FileOutputStream(file), file)

                    if (input != null) com.bumptech.glide.d_2.z(
                        input,
                        output,
                        4096
                    ) // copy the content into the cache file
                    try {
                        input?.close()
                    } catch (e: IOException) {
                    }
                    output.close()
                    // The cache file's path is returned only if an input stream was actually
                    // opened; with a null stream the empty file is left behind and the result is
                    // null.
                    filePath = if (input != null)
                        file.path
                    else
                        null
                }
            } catch (e: IOException) {
            } finally {
                try {
                    input?.close()
                } catch (e: IOException) {
                }

                try {
                    output?.close()
                } catch (e: IOException) {
                }

            }
            return filePath
        }

        @JvmStatic
        fun toStorageUri(s: String?): Uri? {
            if (!TextUtils.isEmpty(s)) {
                val BASE_URL = BaseRequest.baseUri
                val ub: Uri
                if (s!!.lowercase(Locale.getDefault()).startsWith("gs://")) {
                    var endPoint = s.substring(5)
                    endPoint = MessageHandler.normalizePath(endPoint)
                    if (!TextUtils.isEmpty(endPoint)) {
                        var ep = Uri.encode(endPoint)!!
                        D_2.h(ep)
                        endPoint = ep.replace("%2F", "/")
                    } else
                        endPoint = ""

                    ub = Uri.parse("gs://$endPoint")
                }
                else {
                    ub = Uri.parse(s)
                    var scheme = ub.scheme
                    if (scheme == null ||
                            (!D_2.k(scheme.lowercase(Locale.getDefault()), "http") && !D_2.k(scheme.lowercase(Locale.getDefault()), "https"))
                    ) {
                        P_2.k("StorageUtil", "FirebaseStorage is unable to support the scheme:$scheme")
                        throw IllegalArgumentException("Uri scheme")
                    }
                    val baseHost = BASE_URL.authority
                    val currentHost = ub.authority
                    // index is where the base host appears in the lower-cased request host: 0
                    // means the base host itself (path style), a value above 1 means a bucket name
                    // followed by one separator before it (host style); only the request host is
                    // lower-cased.
                    val index = currentHost!!.lowercase(Locale.getDefault()).indexOf(baseHost!!)

                    var currentPath = ub.encodedPath!!
                    D_2.h(currentPath)
                    currentPath = currentPath.replace("%2F", "/")

                    val bucket: String
                    val objectPath: String
                    if (index == 0 && currentPath.startsWith("/")) {
                        var bStart = currentPath.indexOf("/b/", 0)
                        val bEnd = currentPath.indexOf("/", 3 + bStart)
                        val oStart = currentPath.indexOf("/o/", 0)

                        if (bStart != -1 && bEnd != -1) {
                            bucket = currentPath.substring(bStart + 3, bEnd)

                            if (oStart == -1) objectPath = ""
                            else objectPath = currentPath.substring(3 + oStart)
                        } else {
                            P_2.k("StorageUtil", "Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl().")
                            throw IllegalArgumentException("Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl().")
                        }
                    } else if (index > 1) {
                        bucket = ub.authority!!.substring(0, index - 1)
                        objectPath = currentPath
                    } else {
                        P_2.k("StorageUtil", "Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl().")
                        throw IllegalArgumentException("Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl().")
                    }

                    D_2.f(bucket, "No bucket specified")
                    return Uri.Builder().scheme("gs").authority(bucket).encodedPath(objectPath).build()
                }

                return ub
            } else {
                return null
            }
        }

        /**
         * Rejects blank names and VarianceKind.first (class descriptors have their own builders),
         * then packages the name, kind, the builder's element count and the type parameters as a
         * list into a ContinuationCallback.
         */
        @JvmStatic
        fun buildSerialDescriptor(serialName: String, kind: StreamUtils, vararg typeParameters: TypeDescriptor): ContinuationCallback {
            if (StringUtils.isBlank(serialName))
                throw IllegalArgumentException("Blank serial names are prohibited")
            if (kind == VarianceKind.first)
                throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
            val desc = DescriptorBuilder(serialName)
            return ContinuationCallback(serialName, kind, desc.elementNames.size, ArrayLists.toList(typeParameters), desc)
        }

        /**
         * Runs builderAction on the DescriptorBuilder before reading elementNames.size, so the
         * element count reflects whatever the action added; reading the size first would record
         * the count from before the action.
         */
        @JvmStatic
        fun buildSerialDescriptorWith(serialName: String, kind: StreamUtils, vararg typeParameters: TypeDescriptor, builderAction: ContactListCallback): ContinuationCallback {
            if (StringUtils.isBlank(serialName))
                throw IllegalArgumentException("Blank serial names are prohibited")
            if (kind == VarianceKind.first)
                throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")

            val desc = DescriptorBuilder(serialName)
            builderAction.invoke(desc)
            return ContinuationCallback(serialName, kind, desc.elementNames.size, ArrayLists.toList(typeParameters), desc)
        }

        /**
         * Same as buildSerialDescriptor, but the kind is always VarianceKind.first and only a
         * blank name is rejected.
         */
        @JvmStatic
        fun buildClassSerialDescriptor(serialName: String, vararg typeParameters: TypeDescriptor): ContinuationCallback {
            if (StringUtils.isBlank(serialName))
                throw IllegalArgumentException("Blank serial names are prohibited")

            val desc = DescriptorBuilder(serialName)
            return ContinuationCallback(serialName, VarianceKind.first, desc.elementNames.size, ArrayLists.toList(typeParameters), desc)
        }

        /**
         * Class variant that lets builderAction fill the DescriptorBuilder before its element
         * count is taken.
         */
        @JvmStatic
        fun buildClassSerialDescriptor(serialName: String, vararg typeParameters:
            TypeDescriptor, builderAction: ContactListCallback): ContinuationCallback {
            if (StringUtils.isBlank(serialName))
                throw IllegalArgumentException("Blank serial names are prohibited")
            val desc = DescriptorBuilder(serialName)
            builderAction.invoke(desc)
            return ContinuationCallback(serialName, VarianceKind.first, desc.elementNames.size,
                ArrayLists.toList(typeParameters), desc)
        }

        /**
         * Returns 0 when both the runtime permission and its app op allow access, -1 when the
         * permission is denied or no package can be found for the uid, and -2 when the permission
         * is granted but the app op is not allowed; a permission with no app op counts as allowed.
         */
        @JvmStatic
        fun checkOpPermission(
            context: Context,
            permission: String
        ): Int {

            val pid = android.os.Process.myPid()
            val uid = android.os.Process.myUid()
            var packageName: String? = context.packageName
            if (context.checkPermission(permission, pid, uid) == -1) {
                return -1
            }
            // AppOpsManager.permissionToOp returns null for permissions that have no app op, which
            // ends the check early with 0.
            val op = AppOpsManager.permissionToOp(permission)
                ?: return 0
            // When the context reports no package name, the first package registered for this uid
            // is used; an empty or missing list means no package to check against, so -1.
            if (packageName == null) {
                val pkgs = context.packageManager.getPackagesForUid(uid)
                if (pkgs == null || pkgs.size <= 0) {
                    return -1
                }
                packageName = pkgs[0]
            }
            val opResult: Int
            val currentUid = android.os.Process.myUid()
            val currentPackageName = context.packageName
            // Both uids come from myUid, so they always match; the branch depends only on whether
            // packageName still equals the context's own name, which is false only when it was
            // filled in from getPackagesForUid above.
            opResult = if (currentUid == uid && Objects.equals(currentPackageName, packageName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                    val callingUid = Binder.getCallingUid()
                    // On Android Q and later the op is checked first for Binder.getCallingUid();
                    // only if that returns MODE_ALLOWED is it checked again for this uid with the
                    // package from AppOpsHelper.getOpPackageName. A missing AppOpsManager gives 1,
                    // which is not MODE_ALLOWED and so leads to -2.
                    val proxyCallingOpResult = appOpsManager?.checkOpNoThrow(op, callingUid, packageName) ?: 1
                    if (proxyCallingOpResult == AppOpsManager.MODE_ALLOWED) {
                        val proxyAttribution = AppOpsHelper.getOpPackageName(context)
                        appOpsManager?.checkOpNoThrow(op, uid, proxyAttribution) ?: 1
                    } else proxyCallingOpResult
                } else {
                    context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                }
            } else {
                context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
            }
            if (opResult == AppOpsManager.MODE_ALLOWED) {
                return 0
            }
            return -2
        }

        /**
         * Keeps the keys whose value is neither hidden nor removed, then those for which
         * visibleOnly returns true; a null value or a null isHidden throws NullPointerException
         * instead of being skipped.
         */
        @JvmStatic
        fun filterVisibleKeys(
            map: Map<String, ListContentCallback?>,
            visibleOnly: ContactListCallback
        ): ArrayList<String> {
            return map
                .filterValues { !it!!.isHidden!! && !it.isRemoved }
                .keys
                .filter { visibleOnly.invoke(it) as Boolean }
                    as ArrayList<String>
        }

        /**
         * Compose function that builds the dirty mask from three answers of composer.h and
         * composer.i plus changed, passes composer.K the low bit and whether any compared bit
         * differs from 146, and on a true result draws CardContent.Card with a full-width,
         * bottom-padded modifier; otherwise it calls composer.N.
         */
        @JvmStatic
        fun ActionCard(
            isSelected: Boolean,
            isEnabled: Boolean,
            onClick: Function0,
            composer: androidx.compose.runtime.d_2,
            changed: Int
        ) {
            composer.U(-1716721012)
            // Each argument contributes one of two bits: 4 or 2 for isSelected, 32 or 16 for
            // isEnabled, 256 or 128 for onClick. With changed = 0 and the lower bit chosen for all
            // three, dirty is 2|16|128 = 146, and 146 and 0x93 equals 146, so the second argument
            // to composer.K is false.
            val dirty = (if (composer.h(isSelected)) 4 else 2) or changed or
                (if (composer.h(isEnabled)) 32 else 16) or (if (composer.i(onClick)) 256 else 128)
            if (composer.K(dirty and 1, (dirty and 0x93) != 146)) {
                CardContent.Card(
                    androidx.compose.foundation.layout.o_2.b(
                        androidx.compose.foundation.layout.b_2.n(Modifiers.EMPTY, 0.0f, 0.0f, 0.0f, 8, 7),
                        1.0f
                    ),
                    0L,
                    ComposableLambdas.create(-1939964534, ScreenContentLambda(isSelected, isEnabled, onClick, 1), composer),
                    composer,
                    390,
                    2
                )
            } else {
                composer.N()
            }
            // When composer.r returns a scope, its updateBlock receives a ContactComposables built
            // from the same three arguments and changed, so the card can be invoked again with
            // identical inputs.
            val scope = composer.r()
            if (scope != null) {
                scope.updateBlock = ContactComposables(isSelected, isEnabled, onClick, changed, 3)
            }
        }

        /**
         * Double-checked lazy creation: the unlocked read returns the existing instance, and only
         * a miss locks on the SwitchingCallback class and checks again, so concurrent first calls
         * create one instance. It is built from the application context, so a passed Activity is
         * not retained, and later calls ignore their context.
         */
        @JvmStatic
        fun getDefaultCache(context: Context): SwitchingCallback {
            val applicationContext = context.applicationContext
            return defaultCache ?: synchronized(SwitchingCallback::class.java) {
                defaultCache ?: SwitchingCallback(ActionAdapter(applicationContext, 14), 0).also { defaultCache = it }
            }
        }

        /**
         * Compose function for a card with five inputs; it follows the same dirty-mask and scope
         * pattern as ActionCard but draws its content through SbCardContent and stores a
         * HomeTabContentInvoker in the scope.
         */
        @JvmStatic
        fun ToggleCard(
            isEnabled: Boolean,
            isHighlighted: Boolean,
            isChecked: Boolean,
            onCheckedChanged: ContactListCallback,
            onClick: Function0,
            composer: androidx.compose.runtime.d_2,
            changed: Int
        ) {
            composer.U(116518)
            // The five inputs use bit pairs 4/2, 32/16, 256/128, 2048/1024 and 16384/8192; all
            // lower bits with changed = 0 give 2+16+128+1024+8192 = 9362 (0x2492), the value
            // compared after masking with 0x2493 below.
            val dirty = (if (composer.h(isEnabled)) 4 else 2) or changed or
                (if (composer.h(isHighlighted)) 32 else 16) or (if (composer.h(isChecked)) 256 else 128) or
                (if (composer.i(onCheckedChanged)) 2048 else 1024) or (if (composer.i(onClick)) 16384 else 8192)
            if (composer.K(dirty and 1, (dirty and 0x2493) != 9362)) {
                CardContent.Card(
                    androidx.compose.foundation.layout.o_2.b(Modifiers.EMPTY, 1.0f),
                    0L,
                    ComposableLambdas.create(
                        612738920,
                        SbCardContent(isChecked, isEnabled, isHighlighted, onCheckedChanged, onClick),
                        composer
                    ),
                    composer,
                    390,
                    2
                )
            } else {
                composer.N()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.updateBlock = HomeTabContentInvoker(isEnabled, isHighlighted, isChecked, onCheckedChanged, onClick, changed)
            }
        }

        @JvmStatic
        fun checkArgument(argument: Boolean) {
            if (!argument) throw IllegalArgumentException()
        }

        /**
         * Closes the resource when there is no pending error and lets any close exception
         * propagate; when an error is already pending, a failure from FormatUtils.closeResource is
         * passed to ViewBindings.addSuppressed with that error instead of replacing it. A null
         * resource is ignored.
         */
        @JvmStatic
        fun closeSafely(closeable: AutoCloseable?, outErrorThrowable: Throwable?) {
            if (closeable == null) return
            if (outErrorThrowable == null) {
                when (closeable) {
                    is AutoCloseable -> {
                        closeable.close()
                    }
                    is ExecutorService -> {
                        ExecutorUtils.shutdown(closeable)
                    }
                    is TypedArray -> {
                        closeable.recycle()
                    }
                    is MediaMetadataRetriever -> {
                        closeable.release()
                    }
                    is MediaDrm -> {
                        closeable.release()
                    }
                    is DrmManagerClient -> {
                        closeable.release()
                    }
                    is ContentProviderClient -> {
                        closeable.release()
                    }
                    else -> throw IllegalArgumentException()
                }
            } else {
                try {
                    FormatUtils.closeResource(closeable)
                } catch (t: Throwable) {
                     ViewBindings.addSuppressed(outErrorThrowable, t)
                }
            }
        }

        /**
         * Adds U+00A0 (no-break space) to Character.isWhitespace, which excludes it; ' ', '\t',
         * '\n' and U+00A0 all return true.
         */
        @JvmStatic
        fun isSpaceChar(c: Int): Boolean = Character.isWhitespace(c) || c == '\u00A0'.code
        /**
         * True for the seven Unicode punctuation categories listed, for example '-', '(', ')',
         * '_', '!' and curly quotes; symbols such as '$' or '+' belong to other categories and
         * return false.
         */
        @JvmStatic
        fun isPunctuationChar(ch: Int): Boolean  {
            val type = Character.getType(ch)
            return type == Character.DASH_PUNCTUATION.toInt() || type == Character.START_PUNCTUATION.toInt()
                    || type == Character.END_PUNCTUATION.toInt()
                    || type == Character.CONNECTOR_PUNCTUATION.toInt()
                    || type == Character.OTHER_PUNCTUATION.toInt()
                    || type == Character.INITIAL_QUOTE_PUNCTUATION.toInt()
                    || type == Character.FINAL_QUOTE_PUNCTUATION.toInt()
        }
        /**
         * Accepts the same characters as isSpaceChar except line and paragraph separators (U+2028,
         * U+2029) and '\n'; so ' ', '\t' and U+00A0 give true, while '\n' gives false, and '\r'
         * passes as breaking whitespace.
         */
        @JvmStatic
        fun isBreakingWhitespace(c: Int): Boolean {
            if (isSpaceChar(c)) {
                when (Character.getType(c)) {
                    Character.LINE_SEPARATOR.toInt(), Character.PARAGRAPH_SEPARATOR.toInt() -> return false
                }
                return c != '\n'.code
            }
            return false
        }
        @JvmStatic
        fun toKeyId(event: KeyEvent): Long {
            return BundleUtil.toKey(event.keyCode)
        }
        /**
         * Maps ACTION_DOWN to 2 and ACTION_UP to 1; any other action value becomes 0.
         */
        @JvmStatic
        fun getKeyActionType(event: KeyEvent): Int {
            return when (event.action) {
                android.view.KeyEvent.ACTION_DOWN -> 2
                android.view.KeyEvent.ACTION_UP -> 1
                else -> 0
            }
        }

        /**
         * Removes value from every entry by walking the metadata in groups of eight control bytes
         * per Long; an entry holding a ScatterSet loses the value and is removed only if the set
         * becomes empty, while a plain entry is removed only if it is the same instance as value.
         */
        @JvmStatic
        fun ScatterMap.removeValueEverywhere(value: Any) {
            val groups = metadata
            val lastIndex = groups.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = groups[i]
                    // skip groups that hold no used slot
                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // Gives 8 for every group before lastIndex and 7 for the group at
                        // lastIndex: for i < lastIndex, i - lastIndex is negative, its inverse is
                        // non-negative and the shift yields 0; for i == lastIndex the inverse is
                        // -1 and the shift yields 1.
                        val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until bitCount) {
                            // The lowest byte of slot is this slot's control byte; values below
                            // 128 mark a used slot, and shifting slot right by 8 after each step
                            // brings the next slot's byte down.
                            if ((slot and 0xffL) < 128L) {
                                // The slot index is group * 8 + position in the group, e.g. group
                                // 2, position 5 gives index 21 into values.
                                val index = (i shl 3) + j
                                val scopeValue = values[index]
                                val remove = if (scopeValue is ScatterSet) {
                                    scopeValue.remove(value)
                                    scopeValue.isEmpty()
                                } else {
                                    scopeValue === value
                                }
                                if (remove) {
                                    removeValueAt(index)
                                }
                            }
                            slot = slot shr 8
                        }
                        // A group scanned with fewer than 8 slots can only be the one at
                        // lastIndex, so the walk ends there.
                        if (bitCount != 8) {
                            return
                        }
                    }
                    if (i == lastIndex) {
                        return
                    }
                    i++
                }
            }
        }

        @JvmStatic
        inline fun createScatterSet(): ScatterMap = ScatterMap()

        /**
         * Packs x's float bits into the high 32 bits and y's into the low 32 bits;
         * getLineForPosition unpacks in the same order, so both sides must keep y in the low half.
         */
        @JvmStatic
        fun pointFToLong(point: PointF): Long {
            return point.x.toRawBits().toLong() shl 32 or (point.y.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        /**
         * Inclusive bounds test: a point exactly on any edge of the payload's rectangle counts as
         * inside.
         */
        @JvmStatic
        fun Payload.getRectangleContentOffset(
            x: Float,
            y: Float
        ): Boolean {
            return x <= right && left <= x && y <= bottom && top <= y
        }

        /**
         * A new SimpleDateFormat is built on every call with the default locale, so no formatter
         * instance is shared between calls or threads.
         */
        @JvmStatic
        fun Date.toFormattedString(pattern: String): String {
            val time = time
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
        }

        /**
         * Only spans of the same class with exactly this start, end and flags are removed;
         * overlapping spans or ones with other flags stay. Flag 33 is
         * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, used both for the match and for the new span.
         */
        @JvmStatic
        fun setSpanReplacing(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // drop an identical exclusive span on the same range before setting the new one
            for (existing in builder.getSpans(start, end, span.javaClass)) {
                if (builder.getSpanStart(existing) == start && builder.getSpanEnd(existing) == end &&
                    builder.getSpanFlags(existing) == 33
                ) {
                    builder.removeSpan(existing)
                }
            }
            builder.setSpan(span, start, end, 33)
        }

        /**
         * Returns the line index from textLayout.e(y), or -1 when the position falls outside the
         * tolerance band around that line or horizontally beyond -lineSpacing or textLayout.d +
         * lineSpacing; a null spacing gives zero tolerance.
         */
        @JvmStatic
        fun getLineForPosition(
            textLayout: androidx.compose.ui.text.b_2, pos: Long,
            spacing: LineSpacing?
        ): Int {

            val lineSpacing = spacing?.spacing() ?: 0f
            // y comes from the low 32 bits and x from the high 32 bits, matching the packing in
            // pointFToLong.
            val y = Float.fromBits((pos and 0xFFFFFFFFL).toInt())
            val line = textLayout.e(y)
            // outside the vertical hit box of the line
            if (y < textLayout.f(line) - lineSpacing || y > textLayout.b(line) + lineSpacing) {
                return -1
            }

            val x = Float.fromBits((pos shr 32).toInt())
            return if (x < -lineSpacing || x > textLayout.d + lineSpacing) {
                -1
            } else line
        }

    /**
     * Returns -1 when the layout or coordinates from textLayout are missing or the converted
     * position misses every line; otherwise the offset comes from paragraph.g, using as the
     * vertical value the average of paragraph.b(line) and paragraph.f(line), the two values
     * getLineForPosition tests y against.
     */
    @JvmStatic
    fun getOffsetForPosition(
            textLayout: l_2,
            pos: Long,
            spacing: LineSpacing?
        ): Int {
            // find nearest line
            val layout = textLayout.d() ?: return -1

            val paragraph = layout.textLayoutResult.b

            val glyph = textLayout.c() ?: return -1
            val gpos = glyph.convertPosition(pos)
            // The position is first converted with glyph.convertPosition, so the line test and the
            // offset lookup both work in the coordinates of the returned paragraph.
            val line = getLineForPosition(paragraph, gpos, spacing)
            if (line == -1) return -1

            // find offset on the line
            return paragraph.g(
                Offsets.copy(
                    gpos,
                    (paragraph.b(line) + paragraph.f(line)) / 2,
                    1
                )
            )
        }

        /**
         * Builds one packed range from two handle lookups: the start is the smaller of the two
         * high halves and the end is the larger of the two low halves. If either lookup is empty,
         * FlagRegistry.EMPTY is returned without packing anything.
         */
        @JvmStatic
        fun getSelectionRange(
            textLayout: l_2,
            startHandlePosition: Payload,
            endHandlePosition: Payload,
            previousSelection: Int
        ): Long {

            // Compute start and end offsets.
            val startOffset = getTextRangeOffset(
                textLayout,
                startHandlePosition,
                previousSelection
            )
            if (FlagRegistry.isEmpty(startOffset)) return FlagRegistry.EMPTY

            val endOffset = getTextRangeOffset(
                textLayout,
                endHandlePosition,
                previousSelection
            )
            if (FlagRegistry.isEmpty(endOffset)) return FlagRegistry.EMPTY

            // For handle results packed as (5, 9) and (2, 7), start = min(5, 2) = 2 and end =
            // max(9, 7) = 9, which com.bumptech.glide.c_2.b then packs into the returned value.
            val start = Math.min((startOffset shr 32).toInt(), (endOffset shr 32).toInt())
            val end = Math.max(startOffset.toInt(), endOffset.toInt())
            return com.bumptech.glide.c_2.b(start, end)
        }

        /**
         * Returns FlagRegistry.EMPTY when either the paragraph or the coordinates are unavailable,
         * which getSelectionRange treats as a reason to stop.
         */
        @JvmStatic
        fun getTextRangeOffset(
            textLayout: l_2,
            handlePosition: Payload,
            previousSelection: Int
        ): Long {
            val layout = textLayout.d()
            val paragraph = if (layout != null) layout.textLayoutResult.b else null
            val coordinates = textLayout.c()
            // The handle rectangle is shifted by the converted position of 0L before paragraph.h
            // is asked for a range with previousSelection and Affinity.DEFAULT.
            if (paragraph != null && coordinates != null) {
                // Translate the handle rect to the Text composable coordinates.
                return paragraph.h(
                    handlePosition.translate(coordinates.convertPosition(0L)),
                    previousSelection,
                    Affinity.DEFAULT
                )
            }
            return FlagRegistry.EMPTY
        }

        /**
         * Returns whether [offset] is a boundary in the laid out text. At the start or end of a
         * line the value of `h` is compared with `a` at [offset], elsewhere `a` is compared for
         * [offset] and the offset before it.
         *
         * @param charSequence the text layout result
         * @param offset       the offset to be checked
         */
        @JvmStatic
        fun isWordBoundary(
            charSequence: androidx.compose.ui.text.g_2,
            offset: Int
        ): Boolean {
            val paragraph = charSequence.b

            val lineIndex = paragraph.d(offset)
            val lineStart = charSequence.g(lineIndex)
            val lineEnd = paragraph.c(lineIndex, false)

            // Check for line start or line end
            if (offset == lineStart || offset == lineEnd) {
                val isRtl = charSequence.h(offset)
                return isRtl != charSequence.a(offset)
            }
            val paraIndex = charSequence.a(offset)
            val prevParaIndex = charSequence.a(offset - 1)
            return paraIndex != prevParaIndex
        }

        /**
         * Detect that the text contains a non-ASCII character or letter.
         */
        @JvmStatic
        fun hasNonAsciiOrLetter(text: String): Boolean {
            for (i in 0 until text.length) {
                val character = text[i]
                // Returns on the first match: "abc" is true through isLetter, "é" through its code
                // above 127, while "123 ,." scans to the end and returns false.
                if (character.code >= 128 || Character.isLetter(character)) {
                    return true
                }
            }
            return false
        }

        /**
         * Returns the 53-bit significand of a finite double: the 52 stored mantissa bits plus the
         * implicit leading bit. For 1.0 the stored bits are 0 and the exponent is 0, so the result
         * is 0x0010000000000000 (2^52).
         */
        @JvmStatic
        fun doubleToMantissaBits(number: Double): Long {
            ViewBindings.checkArgument("not a normal value", number.isNormal())
            val exponent = Math.getExponent(number).toInt()

            var mantissa = number.toRawBits() and 0xfffffffffffffL
            // An exponent of -1023 marks zero or a subnormal, which has no implicit bit, so the
            // stored bits are shifted left by one instead of having DOUBLE_EXPONENT_BIT added.
            return if (exponent == DOUBLE_DENORMAL_EXPONENT) mantissa shl 1 else mantissa or DOUBLE_EXPONENT_BIT
        }
        /**
         * Only NaN and the infinities fail, since Math.getExponent returns 1024 for them; zero and
         * subnormals pass with an exponent of -1023.
         */
        @JvmStatic
        fun Double.isNormal(): Boolean =
            Math.getExponent(this) <= DOUBLE_MAX_EXPONENT
        
        /**
         * radius packs the corner's x in the high 32 bits and y in the low 32; it is unpacked and
         * repacked in the same order, and the same value is given to all four corners.
         */
        @JvmStatic
        fun createRectWithCorners(left: Float, top: Float, width: Float, height: Float, radius: Long): RoundRect {
            val cornerX = Float.fromBits((radius shr 32).toInt())
            val cornerY = Float.fromBits((radius and 0xFFFFFFFFL).toInt())
            val packedRadius = cornerX.toRawBits().toLong() shl 32 or (cornerY.toRawBits().toLong() and 0xFFFFFFFFL)
            return RoundRect(
                left,
                top,
                width,
                height,
                packedRadius,
                packedRadius,
                packedRadius,
                packedRadius
            )
        }

        @JvmStatic
        fun createTypeName(o: Any): TypeName {
            return TypeName(o.javaClass.simpleName)
        }

        /**
         * True only when the top-left corner's high and low halves are equal (same x and y bits)
         * and the other three corners hold exactly the same packed value.
         */
        @JvmStatic
        fun isUniformCornerRadius(value: RoundRect): Boolean {
            val topLeft = value.topLeftCornerRadius
            val topRight = value.topRightCornerRadius
            val bottomRight = value.bottomRightCornerRadius
            val bottomLeft = value.bottomLeftCornerRadius
            // Check if all corners have the same radius value
            return topLeft ushr 32 == topLeft and 0xFFFFFFFFL
                && topLeft == topRight
                && topLeft == bottomRight
                && topLeft == bottomLeft
        }

        /**
         * Largest unbiased exponent of a finite double; isNormal compares against it.
         */
        const val DOUBLE_MAX_EXPONENT = 1023

        const val DOUBLE_EXPONENT_BIT = 0x0010000000000000L

        const val DOUBLE_DENORMAL_EXPONENT = -1023

        /**
         * Stores several values under one key: the first value is stored directly, a second
         * different instance turns the entry into a ScatterSet holding both, and later values are
         * added to that set. Putting the same instance again leaves the entry as it is.
         */
        @JvmStatic
        fun ScatterMap.putValue(key: Any, value: Any) {
            // findInsertIndex returns a non-negative index for an existing key and the bitwise
            // inverse of a free slot for a new key, so index.inv() recovers the slot to fill.
            val index = findInsertIndex(key)
            val existingValue = if (index < 0) null else values[index]
            var newValue = value
            when {
                existingValue != null -> {
                    if (existingValue is ScatterSet) {
                        existingValue.add(value)
                        newValue = existingValue
                    } else if (existingValue === value) {
                        newValue = existingValue
                    } else {
                        val scatterSet = ScatterSet()
                        scatterSet.add(existingValue)
                        scatterSet.add(value)
                        newValue = scatterSet
                    }
                }
            }
            if (index < 0) {
                val realIndex = index.inv()
                keys[realIndex] = key
                values[realIndex] = newValue
            } else {
                values[index] = newValue
            }
        }

        /**
         * Removes v from the entry for k and returns whether anything was removed. A ScatterSet
         * entry loses only v and the key goes once the set is empty; a single value is compared
         * with equals here, not by identity as in putValue and removeValueEverywhere.
         */
        @JvmStatic
        fun ScatterMap.removeIfSame(k: Any, v: Any): Boolean {
            val existing = get(k)
            if (existing == null) {
                return false
            } else if (existing is ScatterSet) {
                val res = existing.remove(v)
                if (res && existing.isEmpty()) {
                    remove(k)
                }
                return res
            } else if (existing == v) {
                remove(k)
                return true
            }
            return false
        }

        /**
         * When o1_2.b().j() reports tracing enabled, the stream is wrapped in
         * io.sentry.instrumentation.file.d_2 built from file and stream; otherwise the original
         * stream is returned unchanged.
         */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun instrumentFileStream(file: File?, stream: FileInputStream): FileInputStream {
            if (o1_2.b().j().isTracingEnabled) {
                return io.sentry.instrumentation.file.d_2(io.sentry.instrumentation.file.d_2.b(file, stream))
            }
            return stream
        }

        @JvmStatic
        fun instrumentDescriptorStream(stream: FileInputStream, descriptor: FileDescriptor): FileInputStream {
            // When tracing is enabled, a "file.read" child span is started from the parent span
            // picked by io.sentry.util.f_2.a, and a MetadataReader carrying that span, the stream
            // and the options is wrapped with the descriptor. A missing parent span gives a null
            // span.
            if (o1_2.b().j().isTracingEnabled) {
                val parentSpan = if (io.sentry.util.f_2.a) o1_2.b().l() else o1_2.b().h()
                val span = parentSpan?.t("file.read")
                val options = o1_2.b().j()
                val reader = MetadataReader(null, span, stream, options, 1)
                return io.sentry.instrumentation.file.d_2(reader, descriptor)
            }
            return stream
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun instrumentPathStream(stream: FileInputStream, path: String?): FileInputStream {
            if (o1_2.b().j().isTracingEnabled) {
                return io.sentry.instrumentation.file.d_2(
                    io.sentry.instrumentation.file.d_2.b(if (path != null) File(path) else null, stream)
                )
            }
            return stream
        }
    }

    /**
     * Abstract layout, offset and gesture values that each concrete subclass must supply alongside
     * subscribeActual; this class gives them no default implementation.
     */
    abstract fun setTopMargin(lp: ViewGroup.MarginLayoutParams, margin: Int)

    abstract fun getParentOffset(parent: CoordinatorLayout): Int

    abstract fun getPeekHeight(): Int

    abstract fun isFlingAccepted(velocityX: Float, velocityY: Float): Boolean

    abstract fun getMarginsTotal(lp: ViewGroup.MarginLayoutParams): Int

    abstract fun setChildList(list: java.util.ArrayList<*>?)

    abstract fun isViewScrollable(view: View): Boolean

    abstract fun shouldSettle(child: View, velocityY: Float): Boolean

    abstract fun setMargins(lp: ViewGroup.MarginLayoutParams, leftMargin: Int, topMargin: Int)

    abstract fun isSwipeThresholdReached(y: Float): Boolean

    abstract fun getTopMargin(lp: ViewGroup.MarginLayoutParams): Int

    abstract fun getMaxHeight(): Int

    abstract fun getMinHeight(): Int

    abstract fun getState(): Int

    abstract fun getViewOffset(parent: View): Int

    abstract fun getExpandedOffset(): Int

    abstract fun getScaleForIndex(depth: Int): Float
}
