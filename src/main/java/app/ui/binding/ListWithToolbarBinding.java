/*
 * Inflates a layout made of a list and a toolbar and wraps the views in final fields, with getRoot
 * exposing the outer layout. The toolbar part is bound through ToolbarViewsBinding.bind.
 */
package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledLinearLayout;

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

    public StyledLinearLayout getRoot() {
        return rootLayout;
    }

    /** Inflates layout list_with_toolbar and binds its views; a missing view throws. */
    public static ListWithToolbarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false returns the layout's own root, so the cast and lookups work on the
        // new tree.
        android.view.View root = inflater.inflate(com.priveno.android.R.layout.list_with_toolbar, parent, false);
        // A true attachToParent needs a non-null parent, which receives the root here.
        if (attachToParent) parent.addView(root);
        // The root must be a StyledLinearLayout or the cast throws.
        return new ListWithToolbarBinding((StyledLinearLayout) root, root.requireViewById(com.priveno.android.R.id.recyclerView),
                ToolbarViewsBinding.bind(root.requireViewById(com.priveno.android.R.id.toolbar)));
    }
}
