/*
 * Binds three text views found inside a toolbar view, failing fast if any of four expected
 * children is absent. bind checks the ids one after another and keeps the id being tried, so a
 * failure reports exactly the first missing one.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.priveno.android.R;
import com.pelreno.view.StyledTextView;

import util.ViewLookup;

public final class ToolbarViewsBinding {
    public final StyledTextView actionView;
    public final StyledTextView subtitleView;
    public final StyledTextView titleView;

    public ToolbarViewsBinding(StyledTextView actionView, StyledTextView subtitleView,
            StyledTextView titleView) {
        this.actionView = actionView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public static ToolbarViewsBinding bind(View view) {
        int id = R.id.toolbarActionView;
        StyledTextView styledTextView = (StyledTextView) ViewLookup.findChildView(id, view);
        if (styledTextView != null) {
            // The control view is only checked for presence; it is not kept in the binding.
            id = R.id.toolbarControlView;
            if (((StyledTextView) ViewLookup.findChildView(id, view)) != null) {
                id = R.id.toolbarSubtitleView;
                StyledTextView styledTextView2 = (StyledTextView) ViewLookup.findChildView(id, view);
                if (styledTextView2 != null) {
                    id = R.id.toolbarTitleView;
                    StyledTextView styledTextView3 = (StyledTextView) ViewLookup.findChildView(id, view);
                    if (styledTextView3 != null) {
                        // This cast requires the passed view to be a ConstraintLayout, or it
                        // throws ClassCastException.
                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                        return new ToolbarViewsBinding(styledTextView, styledTextView2, styledTextView3);
                    }
                }
            }
        }
        // id holds the id last tried: if the subtitle is missing, the message names
        // toolbarSubtitleView.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
