/*
 * Reads a raw resource into a String when invoked, and returns null if the context is null or
 * reading throws.
 */
package style

import android.content.Context
import java.io.InputStream

class RawResourceReader(private val context: Context?, private val resId: Int) : () -> String? {

    override fun invoke(): String? {
        var inputStream: InputStream? = null
        return try {
            inputStream = context!!.resources.openRawResource(resId)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            String(buffer)
        } catch (exception: Exception) {
            null
        } finally {
            // Runs on both the success and failure paths, and closes the stream only if it was
            // opened.
            inputStream?.close()
        }
    }
}
