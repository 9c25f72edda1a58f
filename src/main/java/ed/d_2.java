/*
 * A helper given to child balancers. It works in one of two modes, fixed by the constructor. Mode
 * 0 is built for an e_2 and reports state changes to that parent, so the parent can decide when a
 * pending balancer replaces the current one. Mode 1 is built for a t_2: it wraps the outer helper
 * in an h_2 and links each new subchannel to the owner's child map.
 */
package ed;

import Vc.E_2;
import Vc.H_2;
import Vc.J_2;

import Xc.Z0_2;

import io.grpc.ConnectivityState;

import java.util.List;

public final class d_2 extends a_2 {
    public final int d;
    public final J_2 f;
    /**
     * In mode 0 this holds the child balancer, which stays null until e_2.i assigns it. In mode 1
     * it holds the h_2 wrapper.
     */
    public Object e;

    public d_2(e_2 f) {
        d = 0;
        this.f = f;
    }

    @Override
    public Vc.v_2 g(E_2 args) {
        switch (d) {
            case 1:
                {
                    t_2 owner = (t_2) this.f;
                    l_2 childMap = owner.f;
                    h_2 helper = (h_2) this.e;
                    s_2 subchannel = new s_2(owner, args, helper);
                    List addresses = args.b;
                    // The subchannel is attached to a child-map entry only when t_2.g accepts the
                    // address list and the first address of the first group is already a key in
                    // the map. After attaching, r() is also called if the entry's d is set.
                    if (t_2.g(addresses) && childMap.containsKey(((Vc.r_2) addresses.get(0)).a.get(0))) {
                        k_2 entry = (k_2) childMap.get(((Vc.r_2) addresses.get(0)).a.get(0));
                        entry.a(subchannel);
                        if (entry.d != null) {
                            subchannel.r();
                        }
                    }
                    return subchannel;
                }
            default:
                return super.g(args);
        }
    }

    @Override
    public final void s(ConnectivityState connectivityState, H_2 picker) {
        switch (d) {
            case 0:
                {
                    J_2 balancer = (J_2) this.e;
                    e_2 parent = (e_2) this.f;
                    J_2 pending = parent.k;
                    ConnectivityState ready = ConnectivityState.READY;
                    // For the pending balancer, each state and picker is only recorded. When the
                    // state reaches READY, h() promotes the pending balancer.
                    if (balancer == pending) {
                        J5.b_2.r("there's pending lb while current lb has been out of READY", parent.n);
                        parent.l = connectivityState;
                        parent.m = picker;
                        if (connectivityState == ready) {
                            parent.h();
                        }
                    } else if (balancer == parent.i) {
                        // For the current balancer, n tracks whether it is READY. If it leaves
                        // READY while a real pending balancer is waiting, that balancer is
                        // promoted at once. Otherwise the update goes on to the outer helper. A
                        // balancer that is neither current nor pending is ignored.
                        boolean isReady = connectivityState == ready;
                        parent.n = isReady;
                        if (!isReady && pending != parent.f) {
                            parent.h();
                        } else {
                            parent.g.s(connectivityState, picker);
                        }
                    }
                    return;
                }
            // Mode 1 forwards the update through the h_2 wrapper, with the picker wrapped in Z0_2.
            default:
                ((h_2) this.e).s(connectivityState, new Z0_2(picker));
                return;
        }
    }

    @Override
    public final Vc.d_2 t() {
        switch (d) {
            case 0:
                return ((e_2) f).g;
            default:
                return (h_2) e;
        }
    }

    public d_2(t_2 f, Vc.d_2 helper) {
        d = 1;
        this.f = f;
        e = new h_2(helper, 0);
    }
}
