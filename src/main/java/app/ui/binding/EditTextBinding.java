/*
 * Holds one styled edit text, passed in ready by the caller.
 */
package app.ui.binding;

import com.pelreno.view.StyledEditText;

public final class EditTextBinding {
    public final StyledEditText editText;

    public EditTextBinding(StyledEditText editText) {
        this.editText = editText;
    }
}
