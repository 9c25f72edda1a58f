/*
 * Runs one of several unrelated actions on a single target, chosen by an integer selector when the
 * instance is called as a no-argument function. Each branch casts the target to its own type, so
 * selector and target type must agree or the cast throws. Three branches return Unit, one returns
 * a built descriptor, and the fallback returns a list of classpath root pairs.
 */
package app.ble

import app.contacts.adapter.CellAdapter
import app.descriptors.DescriptorBuilder
import app.dispatch2.CommentClickHandler
import app.di.component.InflaterContextWrapper
import app.filters.EntryFilter
import app.home.map.HomeTabCallback
import app.home.map.HomeTabEvent
import app.model.serializers.SingletonSerializer
import app.model.types.TypeDescriptor
import app.model.types.VarianceKind
import app.paths.PathFactory
import app.storage.internal.ClasspathStorage
import app.storage.internal.ZipArchives
import com.priveno.android.ui.home.HomeFragment
import android.content.Context
import android.content.Intent
import android.provider.Settings
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.LambdaObserver
import java.io.File
import java.net.URI
import java.net.URL
import java.util.Collections
import java.util.Enumeration
import kotlin.Pair

class ActionRunner(private val target: Any, private val selector: Int) : () -> Any? {
    /**
     * Any selector other than 0 to 3, including negative values, falls through to the classpath
     * scan in the else branch.
     */
    override fun invoke(): Any? = when (selector) {
        1 -> DescriptorBuilder.buildDescriptor("kotlin.Unit", VarianceKind.fourth, emptyArray<TypeDescriptor>(), CommentClickHandler(target as SingletonSerializer, 27))
        0 -> {
            DisposableHelper.dispose(target as LambdaObserver<*>)
            Unit
        }
        2 -> {
            // A null context makes the safe call below skip the settings launch entirely.
            val activity: Context? = (target as HomeFragment).context
            (activity as InflaterContextWrapper?)?.run {
                // runCatching swallows any exception thrown by startActivity, such as no activity
                // handling the settings action, so this branch still returns Unit.
                runCatching {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
            Unit
        }
        3 -> {
            ((target as CellAdapter).callback as HomeTabCallback)(HomeTabEvent)
            Unit
        }
        else -> {
            val storage = target as ClasspathStorage
            val classLoader = storage.classLoader
            val classPath = storage.systemStorage
            // Class path directories first, then the jar files found through their manifests
            val pathResources: Enumeration<URL> = classLoader.getResources("")
            val pathPairs = mutableListOf<Pair<Any?, Any?>>()
            for (url in Collections.list(pathResources)) {
                // Only file-protocol URLs become directory entries, and each one is paired with
                // the same system storage object.
                if (url.protocol == "file") {
                    val path: String = File(url.toURI()).toString()
                    pathPairs.add(Pair(classPath, PathFactory.fromString(path)))
                }
            }
            val manifestResources: Enumeration<URL> = classLoader.getResources("META-INF/MANIFEST.MF")
            val res = mutableListOf<Pair<Any?, Any?>>()
            for (url in Collections.list(manifestResources)) {
                val s = url.toString()
                // Only manifests inside local jars qualify: for
                // "jar:file:/lib/a.jar!/META-INF/MANIFEST.MF", the last "!" ends the jar name,
                // substring(4, separator) gives "file:/lib/a.jar", and File turns that into
                // "/lib/a.jar"; a URL with no "!" is skipped.
                if (s.startsWith("jar:file:")) {
                    val separator = s.lastIndexOf("!")
                    if (separator != -1) {
                        val jarPath = File(URI.create(s.substring(4, separator))).toString()
                        val archive = ZipArchives.openArchive(PathFactory.fromString(jarPath), classPath, EntryFilter(26))
                        res.add(Pair(archive, ClasspathStorage.ROOT))
                    }
                }
            }
            pathPairs + res
        }
    }
}
