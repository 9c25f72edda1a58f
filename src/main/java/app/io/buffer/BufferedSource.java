/*
 * Buffered read side of the byte stream layer, extending Source and NIO ReadableByteChannel. It
 * offers typed reads of bytes, numbers, strings and lines, plus request, require and skip for
 * controlling how much data is buffered.
 */
package app.io.buffer;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferedSource extends Source, ReadableByteChannel {
    long readAll(Sink sink);

    boolean exhausted();

    Buffer2 buffer();
    boolean request(long byteCount);
    /**
     * Unlike request, which returns a boolean, require is declared to throw EOFException.
     */
    void require(long byteCount) throws EOFException;
    byte readByte();
    ByteString readByteString(long byteCount);
    long readDecimalLong() throws EOFException;

    int readInt();
    short readShort();
    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws java.io.EOFException;
    void skip(long byteCount);
    int select(SegmentedByteStringList segmentedByteStringList);

    String readString(Charset charset);
}
