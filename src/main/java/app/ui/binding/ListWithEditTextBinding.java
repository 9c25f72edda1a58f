package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledEditText;

public final class ListWithEditTextBinding {
    public final StyledEditText editText;
    public final RecyclerView recyclerView;
    public final ToolbarViewsBinding toolbarBinding;

    /**
     * The root layout argument is not stored. Callers reach the list, the edit text and the
     * toolbar only through the fields.
     */
    public ListWithEditTextBinding(StyledConstraintLayout rootLayout, RecyclerView recyclerView,
            StyledEditText editText, ToolbarViewsBinding toolbarBinding) {
        this.recyclerView = recyclerView;
        this.editText = editText;
        this.toolbarBinding = toolbarBinding;
    }
}
