/*
 * Wraps one FrameLayout handed in by the caller, with no lookup.
 */
package app.ui.binding;

import android.widget.FrameLayout;

public final class FrameBinding {
    public final FrameLayout frame;

    public FrameBinding(FrameLayout frame) {
        this.frame = frame;
    }
}
