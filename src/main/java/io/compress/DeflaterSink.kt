/*
 * Wraps a sink in one of two modes fixed at construction, sharing the stopped flag between write,
 * flush and close. In compressing mode, write hands each head segment of the source straight to
 * the Deflater and calls deflate to drain output into the delegate's buffer, then consumes and
 * recycles the segment. flush drains with a sync flush first, and close finishes the stream, ends
 * the deflater and closes the delegate. In forwarding mode, each call goes to the delegate and an
 * IOException is passed to the callback instead of propagating.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.compress

import java.io.IOException
import java.util.zip.Deflater
import okio.Buffer
import okio.BufferedSink
import okio.SegmentPool
import app.io.buffer.Sink
import app.io.buffer.Timeout
import okio.checkOffsetAndCount

/**
 * A sink with two behaviours selected by [mode]:
 * - 0: forwards to [delegate]; an [IOException] is passed to the callback held in [extra] and
 *   all later writes are skipped.
 * - otherwise: compresses written data with the [Deflater] held in [extra] into the buffered
 *   sink [delegate].
 */
class DeflaterSink(val delegate: Sink, val extra: Any, val mode: Int) : Sink {

    /** Set after a failure in forwarding mode, or once the compressing sink is closed. */
    var stopped = false

    override fun write(source: Buffer, byteCount: Long) {
        when (mode) {
            0 -> {
                if (stopped) {
                    // The bytes are still consumed from source, so the caller sees the write as
                    // complete.
                    source.skip(byteCount)
                } else {
                    try {
                        delegate.write(source, byteCount)
                    } catch (e: IOException) {
                        // Set before the callback runs, so any write made from inside the callback
                        // is skipped as well.
                        stopped = true
                        (extra as (IOException) -> Unit).invoke(e)
                    }
                }
            }
            else -> {
                val deflater = extra as Deflater
                // Rejects a negative byteCount or one larger than source.size before any segment
                // is touched.
                checkOffsetAndCount(source.size, 0L, byteCount)
                var remaining = byteCount
                while (remaining > 0L) {
                    val head = source.head!!
                    // Takes at most the readable bytes of the head segment, e.g. remaining 10000
                    // with 8192 readable gives 8192 this pass and 1808 on the next.
                    val toDeflate = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
                    deflater.setInput(head.data, head.pos, toDeflate)
                    // Runs until the deflater needs input, so this segment's bytes are consumed
                    // before the segment can be recycled below.
                    deflate(false)
                    // The source is advanced by hand because the bytes went to the deflater
                    // directly from the segment, not through a read.
                    source.size -= toDeflate
                    head.pos += toDeflate
                    if (head.pos == head.limit) {
                        source.head = head.pop()
                        SegmentPool.recycle(head)
                    }
                    remaining -= toDeflate
                }
                // Replaces the deflater's input with an empty range of another array, so it keeps
                // no reference to the source's segments.
                deflater.setInput(ze.b_2.b, 0, 0)
            }
        }
    }

    /** Moves deflated output into the buffered sink until the deflater needs more input. */
    fun deflate(syncFlush: Boolean) {
        val deflater = extra as Deflater
        // Compressing mode requires the delegate to be a BufferedSink; the output is written
        // straight into its buffer.
        val sink = delegate as BufferedSink
        val buffer = sink.buffer
        while (true) {
            val segment = buffer.writableSegment(1)
            val deflated = try {
                if (syncFlush) {
                    // 8192 is the segment capacity, so this is the free space left after limit.
                    // SYNC_FLUSH forces out all pending output.
                    deflater.deflate(segment.data, segment.limit, 8192 - segment.limit, Deflater.SYNC_FLUSH)
                } else {
                    deflater.deflate(segment.data, segment.limit, 8192 - segment.limit)
                }
            } catch (e: NullPointerException) {
                // A NullPointerException from the deflater is reported as an IOException saying it
                // was already closed.
                throw IOException("Deflater already closed", e)
            }
            if (deflated > 0) {
                segment.limit += deflated
                buffer.size += deflated
                // Passes full segments on to the underlying sink as output grows, so at most a
                // partial segment stays buffered.
                sink.emitCompleteSegments()
                continue
            }
            // The loop ends only when a pass produced no output and all input has been taken.
            if (deflater.needsInput()) {
                // A segment that writableSegment added but that received nothing is unlinked and
                // recycled.
                if (segment.pos == segment.limit) {
                    buffer.head = segment.pop()
                    SegmentPool.recycle(segment)
                }
                return
            }
        }
    }

    override fun close() {
        when (mode) {
            0 -> {
                try {
                    delegate.close()
                } catch (e: IOException) {
                    stopped = true
                    (extra as (IOException) -> Unit).invoke(e)
                }
            }
            else -> {
                val deflater = extra as Deflater
                // A second close does nothing in this mode.
                if (!stopped) {
                    var thrown: Throwable?
                    try {
                        // finish, end and the delegate close are each attempted even if an earlier
                        // step failed. Only the first throwable is rethrown.
                        deflater.finish()
                        deflate(false)
                        thrown = null
                    } catch (e: Throwable) {
                        thrown = e
                    }
                    try {
                        deflater.end()
                    } catch (e: Throwable) {
                        if (thrown == null) {
                            thrown = e
                        }
                    }
                    try {
                        delegate.close()
                    } catch (e: Throwable) {
                        if (thrown == null) {
                            thrown = e
                        }
                    }
                    // Set before rethrowing, so a repeated close does not end the deflater or
                    // close the delegate again.
                    stopped = true
                    if (thrown != null) {
                        throw thrown
                    }
                }
            }
        }
    }

    override fun flush() {
        when (mode) {
            0 -> {
                try {
                    delegate.flush()
                } catch (e: IOException) {
                    stopped = true
                    (extra as (IOException) -> Unit).invoke(e)
                }
            }
            else -> {
                deflate(true)
                delegate.flush()
            }
        }
    }

    override fun timeout(): Timeout {
        return when (mode) {
            0 -> delegate.timeout()
            else -> (delegate as BufferedSink).timeout()
        }
    }

    override fun toString(): String {
        return when (mode) {
            // Only mode 1 gets this label. Other non-zero modes still compress but use the default
            // text.
            1 -> "DeflaterSink($delegate)"
            else -> super.toString()
        }
    }
}
