/*
 * Holds the pairing tutorial's root layout, close and done buttons and video view as public final
 * fields. The constructor sets them once. Nothing here inflates or looks up views, so the caller
 * passes in each one already found.
 */
package databinding;

import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledMaterialButton;

/** The views of the pairing tutorial (layout fragment_pair_tutorial) that the screen uses. */
public final class PairTutorialBinding {
    public final StyledConstraintLayout root;
    public final AppCompatImageView closeBtn;
    public final StyledMaterialButton doneBtn;
    public final VideoView videoView;

    /**
     * Stores each view exactly as passed; the fields cannot be reassigned afterwards.
     */
    public PairTutorialBinding(StyledConstraintLayout root, AppCompatImageView closeBtn,
            StyledMaterialButton doneBtn, VideoView videoView) {
        this.root = root;
        this.closeBtn = closeBtn;
        this.doneBtn = doneBtn;
        this.videoView = videoView;
    }
}
