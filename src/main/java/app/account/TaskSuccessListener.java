/*
 * A task success callback whose handling depends on the constructor used. The no-argument form
 * sets kind 1 and calls b() on the result. The ae.c_2 form sets kind 0 and discards the result
 * after a cast.
 */
package app.account;

import com.google.android.gms.tasks.OnSuccessListener;

public final class TaskSuccessListener implements OnSuccessListener {
    public final int kind;

    public TaskSuccessListener() {
        this.kind = 1;
    }

    @Override
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                Q5.i result = (Q5.i) obj;
                return;
            default:
                ((Vc.e_2) obj).b();
                return;
        }
    }

    public TaskSuccessListener(ae.c_2 ignored) {
        this.kind = 0;
    }
}
