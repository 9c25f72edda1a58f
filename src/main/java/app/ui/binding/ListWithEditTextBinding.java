package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledEditText;

public final class ListWithEditTextBinding {
    public final StyledConstraintLayout root;
    public final StyledEditText editText;
    public final RecyclerView recyclerView;
    public final ToolbarViewsBinding toolbarBinding;

    /**
     * Callers reach the root, the list, the edit text and the toolbar through the fields.
     */
    public ListWithEditTextBinding(StyledConstraintLayout rootLayout, RecyclerView recyclerView,
            StyledEditText editText, ToolbarViewsBinding toolbarBinding) {
        this.root = rootLayout;
        this.recyclerView = recyclerView;
        this.editText = editText;
        this.toolbarBinding = toolbarBinding;
    }

    /** Looks up the views of layout list_with_edit_text; a missing one throws. */
    public static ListWithEditTextBinding bind(android.view.View view) {
        return new ListWithEditTextBinding((StyledConstraintLayout) view,
                view.requireViewById(com.priveno.android.R.id.recyclerView),
                view.requireViewById(com.priveno.android.R.id.editText),
                ToolbarViewsBinding.bind(view.requireViewById(com.priveno.android.R.id.toolbar)));
    }
}
