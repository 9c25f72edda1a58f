/*
 * Reads a whole raw Android resource into a UTF-8 string and returns null if opening or reading
 * throws.
 */
package com.pelreno.utils

import android.content.Context
import java.io.InputStream

class ResourceReadLambda(private val context: Context, private val resourceId: Int) : (() -> String?) {

    override fun invoke(): String? {
        var inputStream: InputStream? = null

        try {
            inputStream = context.resources.openRawResource(resourceId)

            // The buffer is sized from available(), and one read call is expected to fill it.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)

            return String(buffer, Charsets.UTF_8)
        } catch (e: Exception) {
            return null
        } finally {
            // Runs on both success and failure; the stream is still null if opening threw.
            inputStream?.close()
        }
    }
}
