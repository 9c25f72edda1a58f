/*
 * Wraps an already inflated customize_message view and looks up its views once. The private
 * constructor leaves bind as the only way in, and every lookup uses requireViewById, which throws
 * for a missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pelreno.view.StyledEditText;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;
import com.priveno.android.R;

/** The views of layout customize_message that CustomizeMessageFragment uses. */
public final class CustomizeMessageBinding {
    public final LinearLayout root;
    public final ToolbarViewsBinding toolbar;
    public final StyledTextView headerText;
    public final StyledTextView descriptionText;
    public final LinearLayout optionGroup;
    public final StyledEditText nameInput;
    public final StyledEditText messageInput;
    public final StyledTextView characterCount;
    public final ProgressBar progressBar;
    public final StyledMaterialButton testButton;

    /**
     * The view passed in must be the layout's LinearLayout root, or the cast fails.
     */
    private CustomizeMessageBinding(View root) {
        this.root = (LinearLayout) root;
        // The toolbar gets its own nested binding from the view with id toolbar.
        this.toolbar = ToolbarViewsBinding.bind(root.requireViewById(R.id.toolbar));
        this.headerText = root.requireViewById(R.id.headerText);
        this.descriptionText = root.requireViewById(R.id.descriptionText);
        // optionGroup is the container of the option views.
        this.optionGroup = root.requireViewById(R.id.optionGroup);
        this.nameInput = root.requireViewById(R.id.nameInput);
        this.messageInput = root.requireViewById(R.id.messageInput);
        // Each requireViewById takes its type from the field it is assigned to, so a view of
        // another class fails with a cast error.
        this.characterCount = root.requireViewById(R.id.characterCount);
        this.progressBar = root.requireViewById(R.id.progressBar);
        this.testButton = root.requireViewById(R.id.testButton);
    }

    /** Binds an inflated customize_message layout; a missing view throws. */
    public static CustomizeMessageBinding bind(View view) {
        return new CustomizeMessageBinding(view);
    }
}
