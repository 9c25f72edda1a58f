/*
 * Output stream whose target is fixed by the constructor used, a file stream or a byte sink. In
 * sink mode every write overload ends in the three-argument write, the only place the sink is
 * touched.
 */
package app.datastore

import app.io.ByteSink
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Writes either to a [FileOutputStream], which it never closes, or to a [ByteSink].
 */
class DelegatingOutputStream : OutputStream {
    val target: Any
    /**
     * 0 pairs with a FileOutputStream target and 1 with a ByteSink; each method's cast relies on
     * this pairing.
     */
    val mode: Int
    constructor(target: FileOutputStream) : super() {
        mode = 0
        this.target = target
    }
    constructor(target: ByteSink) : super() {
        mode = 1
        this.target = target
    }

    @Throws(IOException::class)
    override fun close() {
        // In sink mode OutputStream.close does nothing either, so neither target is closed here.
        when (mode) {
            0 -> {}
            else -> super.close()
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        // The sink has no flush of its own, and the base flush is a no-op.
        when (mode) {
            0 -> (target as FileOutputStream).flush()
            else -> super.flush()
        }
    }

    @Throws(IOException::class)
    override fun write(oneByte: Int) {
        // In sink mode a single byte is wrapped in a one-element array so it reaches the sink
        // through write(b, off, len).
        when (mode) {
            0 -> (target as FileOutputStream).write(oneByte)
            else -> write(byteArrayOf(oneByte.toByte()), 0, 1)
        }
    }

    @Throws(IOException::class)
    override fun write(b: ByteArray) {
        // The base write(b) calls write(b, 0, b.size), which routes to the sink.
        when (mode) {
            0 -> (target as FileOutputStream).write(b)
            else -> super.write(b)
        }
    }

    @Throws(IOException::class)
    override fun write(b: ByteArray, off: Int, len: Int) {
        when (mode) {
            0 -> (target as FileOutputStream).write(b, off, len)
            else -> (target as ByteSink).writeBytes(b, off, len)
        }
    }
}
