/*
 * A subchannel wrapper that attaches a health listener. Its attributes copy the delegate's, with
 * the J_2.d key forced to TRUE, and h_2 checks that key so it does not wrap a subchannel twice.
 * Listener registration wraps the caller's listener in an f_2, so both listeners see every state.
 */
package ed;

import Vc.I_2;
import Vc.J_2;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public final class g_2 extends b_2 {
    public final Vc.v_2 a;
    public final I_2 b;

    public g_2(Vc.v_2 delegate, I_2 b) {
        J5.b_2.n(delegate, "delegate");
        a = delegate;
        J5.b_2.n(b, "healthListener");
        this.b = b;
    }

    @Override
    public final Vc.b_2 c() {
        Vc.b_2 attributes = a.c();
        Boolean value = Boolean.TRUE;
        // This is an identity map, so keys match by reference. The flag is put in first and the
        // loop skips it, so TRUE wins over any value the delegate holds.
        IdentityHashMap map = new IdentityHashMap<>(1);
        map.put(J_2.d, value);
        for (Map.Entry entry : (Set<Map.Entry>) attributes.a.entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                map.put((Vc.a_2) entry.getKey(), entry.getValue());
            }
        }
        return new Vc.b_2(map);
    }

    @Override
    public final void o(I_2 listener) {
        f_2 wrapper = new f_2(this, listener, 0);
        a.o(wrapper);
    }

    @Override
    public final Vc.v_2 q() {
        return a;
    }
}
