/*
 * An abstract subchannel wrapper that forwards each overridden call to the subchannel returned by
 * q(). Subclasses can still override n, p and toString, while b, d, e and m always go to the
 * delegate.
 */
package ed;

import java.util.List;

public abstract class b_2 extends Vc.v_2 {
    @Override
    public final List b() {
        return q().b();
    }

    @Override
    public final Vc.d_2 d() {
        return q().d();
    }

    @Override
    public final Object e() {
        return q().e();
    }

    @Override
    public final void m() {
        q().m();
    }

    @Override
    public void n() {
        q().n();
    }

    @Override
    public void p(List list) {
        q().p(list);
    }

    @Override
    public String toString() {
        G6.j_2 helper = t0.c_2.i0(this);
        helper.d(q(), "delegate");
        return helper.toString();
    }

    public abstract Vc.v_2 q();
}
