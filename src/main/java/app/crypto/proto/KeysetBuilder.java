/*
 * Builder constructed around the default message instance it is given; a() returns the inherited
 * field a and clone() returns what e_3() gives.
 */
package app.crypto.proto;

import com.google.crypto.tink.shaded.protobuf.J_2;
import com.google.crypto.tink.shaded.protobuf.s_2;
import com.google.crypto.tink.shaded.protobuf.u_2;

public final class KeysetBuilder extends s_2 implements J_2 {
    @Override
    public final u_2 a() {
        return a;
    }

    @Override
    public final Object clone() {
        return e_3();
    }

    public KeysetBuilder(u_2 defaultInstance) {
        super(defaultInstance);
    }
}
