/*
 * Switches between balancing policies without a gap. The current balancer i keeps serving while a
 * pending balancer k, built by a new factory, gets ready. Calls go to the pending balancer if
 * there is one, and otherwise to the current one. The c_2 placeholder in f marks an empty slot.
 * The d_2 helpers report state changes, and h() performs the swap.
 */
package ed;

import Vc.G_2;
import Vc.H_2;
import Vc.J_2;
import Vc.K_2;
import Vc.g0_2;

import io.grpc.ConnectivityState;

public final class e_2 extends J_2 {
    public static final Xc.e_2 o = new Xc.e_2(1);
    public K_2 h;
    public K_2 j;
    /**
     * The state and picker last reported by the pending balancer. They are published when that
     * balancer is promoted.
     */
    public ConnectivityState l;
    public H_2 m;
    /**
     * Whether the current balancer last reported READY. While this is false, a new policy takes
     * over immediately.
     */
    public boolean n;
    public final c_2 f = new c_2(this);
    public J_2 i = f;
    public J_2 k = f;
    public final a_2 g;

    public e_2(a_2 g) {
        this.g = g;
    }

    @Override
    public final boolean b() {
        return g().b();
    }

    @Override
    public final void c(g0_2 error) {
        g().c(error);
    }

    @Override
    public final void d(G_2 addresses) {
        g().d(addresses);
    }

    @Override
    public final void e() {
        g().e();
    }

    @Override
    public final void f() {
        k.f();
        i.f();
    }

    public final J_2 g() {
        J_2 pending = this.k;
        return pending == f ? i : pending;
    }

    public final void h() {
        ConnectivityState state = this.l;
        H_2 picker = this.m;
        // The pending balancer's saved state is published first. Then the old current balancer is
        // shut down, and the pending balancer and its factory move into the current slots.
        g.s(state, picker);
        i.f();
        i = k;
        h = j;
        k = f;
        j = null;
    }

    public final void i(K_2 factory) {
        J5.b_2.n(factory, "newBalancerFactory");
        // Requesting the factory that is already pending changes nothing.
        if (!factory.equals(this.j)) {
            k.f();
            k = f;
            this.j = null;
            l = ConnectivityState.CONNECTING;
            m = o;
            // Requesting the current factory again only drops the pending balancer and keeps the
            // current one.
            if (!factory.equals(h)) {
                d_2 helper = new d_2(this);
                J_2 balancer = factory.b(helper);
                // This is set only after creation. Until then e is null, so any state report made
                // inside factory.b matches neither slot in d_2.s and is dropped.
                helper.e = balancer;
                k = balancer;
                this.j = factory;
                if (!n) {
                    h();
                }
            }
        }
    }

    @Override
    public final String toString() {
        G6.j_2 helper = t0.c_2.i0(this);
        helper.d(g(), "delegate");
        return helper.toString();
    }
}
