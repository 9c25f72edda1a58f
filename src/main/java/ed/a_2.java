/*
 * An abstract helper that forwards every call it overrides to the delegate returned by t(),
 * calling t() afresh each time. Only g and s are left open, so subclasses can intercept subchannel
 * creation and state updates while the other calls pass straight through. toString reports the
 * delegate under "delegate".
 */
package ed;

import Vc.E_2;
import Vc.H_2;
import Vc.j0_2;

import io.grpc.ConnectivityState;

import java.util.concurrent.ScheduledExecutorService;

public abstract class a_2 extends Vc.d_2 {
    @Override
    public Vc.v_2 g(E_2 args) {
        return t().g(args);
    }

    @Override
    public final Vc.d_2 h() {
        return t().h();
    }

    @Override
    public final ScheduledExecutorService i() {
        return t().i();
    }

    @Override
    public final j0_2 k() {
        return t().k();
    }

    @Override
    public final void p() {
        t().p();
    }

    @Override
    public void s(ConnectivityState connectivityState, H_2 picker) {
        t().s(connectivityState, picker);
    }

    @Override
    public final String toString() {
        G6.j_2 helper = t0.c_2.i0(this);
        helper.d(t(), "delegate");
        return helper.toString();
    }

    public abstract Vc.d_2 t();
}
