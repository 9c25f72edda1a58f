/*
 * Wraps the views of the add_contact layout: a constraint root, two buttons and a text view. It is
 * built either from views already found or by inflate, which looks up each view under the new
 * root.
 */
package app.ui.binding;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

public final class ButtonTextButtonBinding {
    public final StyledConstraintLayout root;
    public final StyledMaterialButton button;
    public final StyledTextView text;
    public final StyledMaterialButton button2;

    public ButtonTextButtonBinding(StyledConstraintLayout root, StyledMaterialButton button, StyledTextView text, StyledMaterialButton button2) {
        this.root = root;
        this.button = button;
        this.text = text;
        this.button2 = button2;
    }

    /** Inflates the add-contact layout: a close text and the manual and import buttons. */
    public static ButtonTextButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params because attachToParent is passed as false here;
        // the view is added by hand when asked, so parent must be non-null in that case.
        StyledConstraintLayout root = (StyledConstraintLayout) inflater.inflate(com.priveno.android.R.layout.add_contact, parent, false);
        if (attachToParent) parent.addView(root);
        // requireViewById throws IllegalArgumentException for any ID missing under root, so a
        // returned binding never holds a null view.
        return new ButtonTextButtonBinding(root, root.requireViewById(com.priveno.android.R.id.button),
                root.requireViewById(com.priveno.android.R.id.text), root.requireViewById(com.priveno.android.R.id.button2));
    }
}
