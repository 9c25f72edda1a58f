/*
 * Read end of a byte stream, filling a Buffer2, with its own timeout.
 */
package app.io.buffer;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(Buffer2 sink, long byteCount);

    Timeout timeout();
}
