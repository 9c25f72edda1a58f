/*
 * Dialog click listener whose behaviour is fixed by a variant number given at construction; the
 * clicked button index passed to onClick is not consulted.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int which;

    public DialogClickListener2(int i) {
        this.which = i;
    }

    private final void handleClick(DialogInterface dialogInterface, int i) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only the default variant dismisses the dialog itself.
        switch (this.which) {
            // Variants 0 and 1 return with the dialog left as it is.
            case 0:
                return;
            case 1:
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
