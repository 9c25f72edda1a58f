/*
 * Write end of a byte stream. It takes bytes from a Buffer2 and exposes close, flush and a
 * timeout.
 */
package app.io.buffer;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    void write2(Buffer2 source, long byteCount);

    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close();

    @Override // java.io.Flushable
    void flush();

    Timeout timeout();
}
