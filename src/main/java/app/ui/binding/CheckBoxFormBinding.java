/*
 * Wraps the check_box_form layout, a scroll view root with a check box, a button and a text view;
 * inflate builds it in one step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.priveno.android.R;
import com.pelreno.view.StyledCheckBox;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledScrollView;
import com.pelreno.view.StyledTextView;

public final class CheckBoxFormBinding {
    public final StyledScrollView root;
    public final StyledCheckBox checkBox;
    public final StyledMaterialButton button;
    public final StyledTextView text;

    public CheckBoxFormBinding(StyledScrollView root, StyledCheckBox checkBox, StyledMaterialButton button, StyledTextView text) {
        this.root = root;
        this.checkBox = checkBox;
        this.button = button;
        this.text = text;
    }

    /** Inflates the terms screen (layout check_box_form). */
    public static CheckBoxFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast requires the layout root to be a StyledScrollView; any other root type throws
        // ClassCastException here.
        StyledScrollView root = (StyledScrollView) inflater.inflate(R.layout.check_box_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById returns null for a missing ID instead of throwing, so any of the three
        // fields may be null if the layout lacks that view.
        return new CheckBoxFormBinding(root, root.findViewById(R.id.checkBox), root.findViewById(R.id.button), root.findViewById(R.id.text));
    }
}
