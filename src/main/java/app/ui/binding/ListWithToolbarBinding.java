package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledLinearLayout;

/**
 * Unlike the constraint-root list bindings, this one keeps its root layout as well as the list and
 * toolbar.
 */
public final class ListWithToolbarBinding {
    public final RecyclerView recyclerView;
    public final StyledLinearLayout rootLayout;
    public final ToolbarViewsBinding toolbarBinding;

    public ListWithToolbarBinding(StyledLinearLayout rootLayout, RecyclerView recyclerView,
            ToolbarViewsBinding toolbarBinding) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
    }
}
