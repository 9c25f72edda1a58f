/*
 * ContextHelper wraps an optional Context and a kind code and serves several roles. It is a loader
 * factory whose build picks a loader by kind, and a resource opener that loads drawables through
 * SupportUtils. It also supplies the connectivity system service and acts as a codec adapter
 * factory that picks asynchronous or synchronous MediaCodec adapters by platform level. A separate
 * entry point shows a one-button alert on the current MainActivity. Only build reads kind.
 * showDialog and get dereference context with !!, so they need a non-null context.
 */
package app.util

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import app.codec.CodecAdapter
import app.codec.CodecAdapterFactory
import app.codec.CodecThreadSupplier
import app.common.AlertDialogBuilder
import app.common.AsyncAdapterFactory
import app.config.CodecConfiguration
import app.listeners.DialogClickListener
import app.media.SyncAdapterFactory
import app.mediautil.MediaLog
import app.mediautil.PlatformUtil
import app.mimetypes.MimeTypeUtil
import app.services.ServiceSupplier
import app.support.SupportUtils
import com.priveno.android.ui.MainActivity
import java.io.IOException

public class ContextHelper(val context: Context?, val kind: Int) : LoaderFactory, ResourceOpener, ServiceSupplier,
    CodecAdapterFactory {

    /**
     * Reports Drawable as the data class, matching what open returns.
     */
    override fun getDataClass(): Class<*> {
        return Drawable::class.java
    }

    public fun showDialog(isFuture: Boolean) {
        // One of two string resource ids is chosen by isFuture and resolved before the activity
        // check.
        val messageId = if (isFuture) 2132017926 else 2132017915
        val obj: String = context!!.getString(messageId)
        // With no live MainActivity held, the method returns without showing anything.
        val activity: MainActivity = MainActivity.instance.get() ?: return
        val builder = AlertDialogBuilder(activity)
        builder.setTitle(null)
        val alert = builder.P
        // The alert can be dismissed by the user and offers only a positive OK button.
        alert.isCancelable = true
        alert.message = obj
        alert.positiveButtonText = "OK"
        alert.positiveButtonListener = DialogClickListener(1)
        builder.show()
    }

    override fun close(data: Any?) {
        // Nothing to release.
    }

    override fun open(resourceId: Int, theme: Resources.Theme?, resources: Resources): Any? {
        val context = this.context
        // This helper's context fills both context arguments of loadDrawable, together with the
        // caller's theme and resource id.
        return SupportUtils.loadDrawable(context, context, resourceId, theme)
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
        val sdkInt = PlatformUtil.sdkInt
        // Below API 23 every configuration falls through to the synchronous factory; for example,
        // API 30 on a device without the TV feature also ends up synchronous.
        if (sdkInt >= 23) {
            val context = this.context
            // Asynchronous adapters from API 31, or from API 28 on Amazon TV devices.
            if (sdkInt >= 31 ||
                (context != null && sdkInt >= 28 &&
                    context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen"))
            ) {
                // The track type is derived through MimeTypeUtil from the configuration's format
                // and feeds both the log line and the two thread suppliers.
                val trackType = MimeTypeUtil.trackTypeOf((configuration.format as androidx.media3.common.b_2).n)
                MediaLog.info(
                    "DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + PlatformUtil.trackTypeName(trackType)
                )
                // The two thread suppliers share the track type and differ only by their second
                // argument, 0 and 1.
                return AsyncAdapterFactory(
                    CodecThreadSupplier(trackType, 0),
                    CodecThreadSupplier(trackType, 1),
                    false
                ).createAdapter(configuration)
            }
        }
        // Fallback path for any level or device not matched above.
        return SyncAdapterFactory(8).createAdapter(configuration)
    }

    override fun get(): Any? {
        // Looks up the "connectivity" system service; the nullable cast lets a missing service
        // come back as null.
        return context!!.getSystemService("connectivity") as ConnectivityManager?
    }

    /**
     * Kind 0 passes this helper itself as the resource opener, kind 1 asks the registry for the
     * Int-to-AssetFileDescriptor loader, and any other kind gets a ContextUriLoader.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return when (kind) {
            0 -> ContextResourceLoader(context, this)
            1 -> {
                val loader = registry.loaderFor(Int::class.javaObjectType, AssetFileDescriptor::class.java)
                ContextResourceLoader(context, loader)
            }
            else -> ContextUriLoader(context, 2)
        }
    }
}
