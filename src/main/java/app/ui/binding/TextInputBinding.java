/*
 * Holds one material TextInputEditText as input; the ConstraintLayout root given to the
 * constructor is not kept.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

public final class TextInputBinding {
    public final TextInputEditText input;

    public TextInputBinding(ConstraintLayout root, TextInputEditText input) {
        this.input = input;
    }
}
