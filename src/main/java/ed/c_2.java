/*
 * A placeholder balancer that e_2 holds when no real policy is in a slot. An error is reported
 * through the parent's helper as TRANSIENT_FAILURE, with a picker built from that error. Resolved
 * addresses are rejected, and shutdown does nothing.
 */
package ed;

import Vc.F_2;
import Vc.G_2;
import Vc.J_2;
import Vc.g0_2;

import Xc.t0_2;

import io.grpc.ConnectivityState;

public final class c_2 extends J_2 {
    public final e_2 f;

    public c_2(e_2 f) {
        this.f = f;
    }

    @Override
    public final void c(g0_2 error) {
        a_2 helper = f.g;
        t0_2 picker = new t0_2(F_2.a(error));
        helper.s(ConnectivityState.TRANSIENT_FAILURE, picker);
    }

    @Override
    public final void d(G_2 addresses) {
        throw new IllegalStateException("GracefulSwitchLoadBalancer must switch to a load balancing policy before handling ResolvedAddresses");
    }

    @Override
    public final void f() {
    }
}
