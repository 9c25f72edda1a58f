/*
 * Wraps a single styled edit text that the caller has already found.
 */
package app.ui.binding;

import com.pelreno.view.StyledEditText;

public final class EditFieldBinding {
    public final StyledEditText editText;

    public EditFieldBinding(StyledEditText editText) {
        this.editText = editText;
    }
}
