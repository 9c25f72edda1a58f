/*
 * Holds a RecyclerView and a ToolbarViewsBinding as final public fields assigned once in the
 * constructor.
 */
package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledConstraintLayout;

public final class ListWithToolbarBinding2 {
    public final RecyclerView recyclerView;
    public final ToolbarViewsBinding toolbarBinding;

    public ListWithToolbarBinding2(StyledConstraintLayout rootLayout, RecyclerView recyclerView,
            ToolbarViewsBinding toolbarBinding) {
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
    }
}
