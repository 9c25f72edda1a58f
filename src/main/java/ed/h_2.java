/*
 * A helper wrapper with two modes chosen by kind. Kind 0 wraps the plain helper held in e and adds
 * a g_2 health wrapper to a new subchannel when the arguments ask for one. Kind 1 belongs to an i
 * child and passes its state changes to the owning x_2.
 */
package ed;

import Vc.E_2;
import Vc.H_2;
import Vc.I_2;
import Vc.J_2;

import io.grpc.ConnectivityState;

public final class h_2 extends a_2 {
    public final int d;
    public final Object e;

    public h_2(Object target, int kind) {
        d = kind;
        e = target;
    }

    @Override
    public Vc.v_2 g(E_2 args) {
        switch (d) {
            case 0:
                {
                    I_2 listener = (I_2) args.b();
                    Vc.v_2 subchannel = super.g(args);
                    // Wrapping happens only when the arguments carry a listener and the subchannel
                    // lacks the J_2.d attribute. g_2 sets that attribute, so a subchannel that is
                    // already wrapped is returned as is.
                    if (listener != null) {
                        Vc.b_2 attributes = subchannel.c();
                        Vc.a_2 key = J_2.d;
                        if (attributes.a.get(key) == null) {
                            subchannel = new g_2(subchannel, listener);
                        }
                    }
                    return subchannel;
                }
            default:
                return super.g(args);
        }
    }

    @Override
    public void s(ConnectivityState connectivityState, H_2 picker) {
        switch (d) {
            case 1:
                {
                    i child = (i) e;
                    x_2 parent = child.g;
                    // Updates for a child that is no longer in the parent's f map are dropped.
                    // Otherwise the state and picker are saved on the child. Unless the child's f
                    // or the parent's h is set, an IDLE state first calls e() on the child's b,
                    // and then parent.j() is called.
                    if (parent.f.containsKey(child.a)) {
                        child.d = connectivityState;
                        child.e = picker;
                        if (!child.f && !parent.h) {
                            if (connectivityState == ConnectivityState.IDLE) {
                                child.b.e();
                            }
                            parent.j();
                        }
                    }
                    return;
                }
            default:
                super.s(connectivityState, picker);
                return;
        }
    }

    @Override
    public final Vc.d_2 t() {
        switch (d) {
            case 0:
                return (Vc.d_2) e;
            // Kind 1 delegates to the helper g of the child's x_2.
            default:
                return ((i) e).g.g;
        }
    }
}
