/*
 * Buffered write side of the byte stream layer. Each write method returns the sink so calls can be
 * chained, buffer() exposes the underlying Buffer2, and WritableByteChannel lets it be used as an
 * NIO channel.
 */
package app.io.buffer;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink writeRange(int length, byte[] bytes);

    Buffer2 buffer();

    @Override
    void flush();

    BufferedSink write(byte[] bytes);

    BufferedSink writeByte(int value);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeDecimalLong(long value);

    BufferedSink writeInt(int value);

    BufferedSink writeShort(int value);

    BufferedSink writeUtf8(String str);
}
