/*
 * Binds the multi_text_card layout: a card root with ten text views, a pager, an icon and a
 * divider. inflate creates the view tree and hands it to bind, which checks the views in a fixed
 * order. It either builds the binding or throws a NullPointerException naming the first missing
 * ID. The views thirdLabel, fifthLabel, barrier, eventImage and ninthLabel are required to exist
 * but are not stored. bind also runs on a child view from another inflated layout, so it accepts
 * any root rather than inflating.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewpager2.widget.ViewPager2;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledTextView;

import com.priveno.android.R;
import util.ViewLookup;

public final class MultiTextCardBinding {
    public final StyledCardView card;
    /**
     * firstText to tenthText follow the order in which bind finds them; fourthText comes from
     * R.id.input, not from an ID of its own name.
     */
    public final StyledTextView firstText;
    public final StyledTextView secondText;
    public final StyledTextView thirdText;
    public final StyledTextView fourthText;
    public final StyledTextView fifthText;
    public final StyledTextView sixthText;
    /**
     * The ViewPager2 at R.id.pager; bind checks it after the barrier and before seventhText.
     */
    public final ViewPager2 pager;
    public final StyledTextView seventhText;
    /**
     * icon is the view with ID moreIcon; the eventImage view is only checked, not kept.
     */
    public final AppCompatImageView icon;
    /**
     * Held as a plain View, so bind accepts any view type with this ID.
     */
    public final View divider;
    public final StyledTextView eighthText;
    public final StyledTextView ninthText;
    public final StyledTextView tenthText;

    /**
     * The parameter order matches the field order and the order in which bind looks the views up,
     * so callers pass views in that same sequence.
     */
    public MultiTextCardBinding(StyledCardView root, StyledTextView firstText, StyledTextView secondText, StyledTextView thirdText, StyledTextView fourthText, StyledTextView fifthText, StyledTextView sixthText, ViewPager2 pager, StyledTextView seventhText, AppCompatImageView icon, View divider, StyledTextView eighthText, StyledTextView ninthText, StyledTextView tenthText) {
        this.card = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.pager = pager;
        this.seventhText = seventhText;
        this.icon = icon;
        this.divider = divider;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
    }

    /** Inflates layout multi_text_card and binds its views. */
    public static MultiTextCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. The new view is attached by hand, which needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(com.priveno.android.R.layout.multi_text_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // inflate and outside callers share one validation path through bind.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the required IDs. The root is cast to StyledCardView
     * only after every lookup succeeds, so a wrong root type throws ClassCastException only when
     * all views are present.
     */
    public static MultiTextCardBinding bind(View root) {
        // Each step nests inside the previous null check, so lookups stop at the first missing
        // view and later IDs are never searched.
        StyledTextView firstText = (StyledTextView) ViewLookup.findChildView(R.id.firstText, root);
        if (firstText != null) {
            StyledTextView secondText = (StyledTextView) ViewLookup.findChildView(R.id.secondText, root);
            if (secondText != null) {
                // thirdLabel must exist but is not kept. The cast also requires it to be a
                // StyledTextView, or ClassCastException is thrown.
                if ((StyledTextView) ViewLookup.findChildView(R.id.thirdLabel, root) != null) {
                    StyledTextView thirdText = (StyledTextView) ViewLookup.findChildView(R.id.thirdText, root);
                    if (thirdText != null) {
                        // The view at R.id.input becomes fourthText, so the layout must provide
                        // that ID.
                        StyledTextView fourthText = (StyledTextView) ViewLookup.findChildView(R.id.input, root);
                        if (fourthText != null) {
                            if ((StyledTextView) ViewLookup.findChildView(R.id.fifthLabel, root) != null) {
                                StyledTextView fifthText = (StyledTextView) ViewLookup.findChildView(R.id.fifthText, root);
                                if (fifthText != null) {
                                    StyledTextView sixthText = (StyledTextView) ViewLookup.findChildView(R.id.sixthText, root);
                                    if (sixthText != null) {
                                        // The barrier only has to exist. It is cast to Barrier and
                                        // then discarded.
                                        if ((Barrier) ViewLookup.findChildView(R.id.barrier, root) != null) {
                                            ViewPager2 pager = (ViewPager2) ViewLookup.findChildView(R.id.pager, root);
                                            if (pager != null) {
                                                StyledTextView seventhText = (StyledTextView) ViewLookup.findChildView(R.id.seventhText, root);
                                                if (seventhText != null) {
                                                    // eventImage is checked and dropped; the image kept
                                                    // as icon comes from moreIcon on the next line.
                                                    if ((AppCompatImageView) ViewLookup.findChildView(R.id.eventImage, root) != null) {
                                                        AppCompatImageView icon = (AppCompatImageView) ViewLookup.findChildView(R.id.moreIcon, root);
                                                        if (icon != null) {
                                                            // There is no cast here, so any view type with ID
                                                            // divider is accepted.
                                                            View divider = ViewLookup.findChildView(R.id.divider, root);
                                                            if (divider != null) {
                                                                StyledTextView eighthText = (StyledTextView) ViewLookup.findChildView(R.id.eighthText, root);
                                                                if (eighthText != null) {
                                                                    // ninthLabel is the last presence-only check before
                                                                    // ninthText and tenthText.
                                                                    if ((StyledTextView) ViewLookup.findChildView(R.id.ninthLabel, root) != null) {
                                                                        StyledTextView ninthText = (StyledTextView) ViewLookup.findChildView(R.id.ninthText, root);
                                                                        if (ninthText != null) {
                                                                            StyledTextView tenthText = (StyledTextView) ViewLookup.findChildView(R.id.tenthText, root);
                                                                            if (tenthText != null) {
                                                                                // Reached only when all eighteen lookups have
                                                                                // returned non-null values.
                                                                                return new MultiTextCardBinding((StyledCardView) root, firstText, secondText, thirdText, fourthText, fifthText, sixthText, pager, seventhText, icon, divider, eighthText, ninthText, tenthText);
                                                                            }
                                                                            // Each throw sits after the if of one lookup and
                                                                            // reports that lookup's ID. getResourceName turns
                                                                            // the numeric ID into a resource name for the
                                                                            // message.
                                                                            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tenthText)));
                                                                        }
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.ninthText)));
                                                                    }
                                                                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.ninthLabel)));
                                                                }
                                                                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.eighthText)));
                                                            }
                                                            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.divider)));
                                                        }
                                                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.moreIcon)));
                                                    }
                                                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.eventImage)));
                                                }
                                                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.seventhText)));
                                            }
                                            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.pager)));
                                        }
                                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.barrier)));
                                    }
                                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.sixthText)));
                                }
                                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.fifthText)));
                            }
                            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.fifthLabel)));
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.input)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.thirdText)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.thirdLabel)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.secondText)));
        }
        // For example, a root missing both firstText and tenthText reports only firstText, because
        // the first check fails before any other lookup runs.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.firstText)));
    }
}
