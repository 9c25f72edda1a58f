/*
 * A state listener wrapper with two modes set by kind. Kind 0 sends each state to the given
 * listener and then to the health listener of its g_2. Any other kind stores the state on its s_2
 * and forwards it only while the s_2's c is false.
 */
package ed;

import Vc.I_2;

public final class f_2 implements I_2 {
    public final int a;
    public final b_2 c;
    public final I_2 b;

    public f_2(b_2 subchannel, I_2 listener, int kind) {
        a = kind;
        c = subchannel;
        b = listener;
    }

    @Override
    public final void a(Vc.k_2 state) {
        switch (a) {
            case 0:
                b.a(state);
                ((g_2) this.c).b.a(state);
                return;
            default:
                {
                    s_2 subchannel = (s_2) this.c;
                    subchannel.d = state;
                    if (!subchannel.c) {
                        b.a(state);
                    }
                    return;
                }
        }
    }
}
