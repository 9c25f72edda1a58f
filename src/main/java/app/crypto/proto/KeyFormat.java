/*
 * Protobuf-lite message on Tink's shaded protobuf runtime, holding two int fields: key size as
 * field 2 and version as field 3. A static block passes the class and its single default instance
 * to the base class. newBuilder, parseFrom and the i dispatch method all start from that default
 * instance. The runtime calls i with a MethodToInvoke value to get the field layout, new
 * instances, builders, the default instance or the shared parser.
 */
package app.crypto.proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.P_2;
import com.google.crypto.tink.shaded.protobuf.U_2;
import com.google.crypto.tink.shaded.protobuf.n_2;
import com.google.crypto.tink.shaded.protobuf.t_2;
import com.google.crypto.tink.shaded.protobuf.u_2;

public final class KeyFormat extends u_2 {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private static volatile P_2 PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 3;
    private static final KeyFormat DEFAULT_INSTANCE = new KeyFormat();
    /**
     * Both default to 0, which getKeySize returns when no key size was set or parsed.
     */
    private int keySize_ = 0;
    private int version_ = 0;

    static {
        u_2.t(KeyFormat.class, DEFAULT_INSTANCE);
    }

    /**
     * Static mutator that writes the field straight into the given message.
     */
    public static void setKeySize(KeyFormat keyFormat, int keySize) {
        keyFormat.keySize_ = keySize;
    }

    public static KeyFormatBuilder newBuilder() {
        return (KeyFormatBuilder) DEFAULT_INSTANCE.h();
    }

    /**
     * Parses the bytes using DEFAULT_INSTANCE; malformed input throws
     * InvalidProtocolBufferException.
     */
    public static KeyFormat parseFrom(ByteString byteString, n_2 extensionRegistry)
            throws InvalidProtocolBufferException {
        return (KeyFormat) u_2.r(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    @Override
    public final Object i(GeneratedMessageLite$MethodToInvoke method) {
        // Cases follow the ordinals of protobuf-lite's MethodToInvoke, so their order must not
        // change; ordinals past 6 throw.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The strings must match the Java field names keySize_ and version_ in field
                // order; renaming a field without updating this breaks reading and writing it.
                return new U_2(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new KeyFormatBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy init: the volatile PARSER read plus the class lock mean
                // concurrent first callers end up sharing one parser.
                P_2 parser = PARSER;
                if (parser == null) {
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new t_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getKeySize() {
        return this.keySize_;
    }
}
