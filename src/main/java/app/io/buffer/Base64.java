/*
 * Holds the standard Base64 encoding alphabet as UTF-8 bytes, built once when the class is
 * initialised.
 */
package app.io.buffer;

import encoding.ByteStrings;

import okio.ByteString;

public abstract class Base64 {
    public static final byte[] ENCODE_MAP;

    static {
        ByteString empty = ByteString.EMPTY;
        // A character's position in this 64-byte table is its 6-bit value. For example, index 0 is
        // 'A' and index 63 is '/'.
        ENCODE_MAP = ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
