/*
 * Forwards each ValueAnimator frame to one of five targets chosen by kind. The animated value is
 * read as a Float in every case except the default, which reads an Integer. Case 0 passes the
 * value to k() on the layout's M0; the other cases push it into drawables, label bubbles or a
 * scroll position and then request a redraw or scroll.
 */
package app.dispatch;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import app.anim.AnimMath;
import app.drawable.FadeTransition;
import app.provider.ShapeState;
import app.provider.ShapedBackground;
import app.systemui.ViewCompatHelper;
import app.tabs.ScrollingStrip;
import app.tooltip.LabelBubble;

public final class AnimationUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdateDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Read once per frame; an animator producing a different value type makes the casts below
        // throw ClassCastException.
        Object animatedValue = animation.getAnimatedValue();
        Object target = this.target;
        switch (kind) {
            case 0:
                TextInputLayout layout = (TextInputLayout) target;
                layout.M0.k((Float) animatedValue);
                break;
            case 1:
                float fraction = (Float) animatedValue;
                ShapedBackground background = ((BottomSheetBehavior) target).i;
                // With no shaped background nothing happens, and when the fraction equals the
                // stored interpolation the background is neither marked dirty nor invalidated, so
                // repeated values cause no redraw.
                if (background != null) {
                    ShapeState state = background.state;
                    if (state.interpolation != fraction) {
                        state.interpolation = fraction;
                        background.shapeDirty = true;
                        background.invalidateSelf();
                    }
                }
                break;
            case 2:
                // The fraction is scaled to the 0 to 255 alpha range and truncated, so 0.5 gives
                // 127 and 1.0 gives 255. Both drawables get the same alpha before the host view is
                // redrawn.
                int alpha = (int) ((Float) animatedValue * 255.0F);
                FadeTransition transform = (FadeTransition) target;
                transform.startDrawable.setAlpha(alpha);
                transform.endDrawable.setAlpha(alpha);
                transform.hostView.invalidate();
                break;
            case 3:
                float rand = (Float) animatedValue;
                com.google.android.material.slider.b_2 slider =
                        (com.google.android.material.slider.b_2) target;
                ArrayList<LabelBubble> markerList = (ArrayList<LabelBubble>) slider.C;
                Iterator<LabelBubble> markerIterator = markerList.iterator();

                while (markerIterator.hasNext()) {
                    LabelBubble marker = markerIterator.next();
                    // Every label bubble gets the same progress on both axes and a fixed 1.2
                    // overshoot; its alpha progress comes from mapRange with the 0 to 1 and 0.19
                    // to 1 bounds and the current value.
                    marker.overshoot = 1.2F;
                    marker.animProgressX = rand;
                    marker.animProgressY = rand;
                    marker.alphaProgress =
                        AnimMath.mapRange(0.0F, 1.0F, 0.19F, 1.0F, rand);

                    marker.invalidateSelf();
                }

                WeakHashMap map = ViewCompatHelper.animatorMap;
                // A single postInvalidateOnAnimation redraws the slider after all bubbles are
                // updated, not once per bubble.
                slider.postInvalidateOnAnimation();
                break;
            default:
                // The Integer value is the horizontal scroll position; the vertical position is
                // always 0.
                int scrollTo = (Integer) animatedValue;
                ScrollingStrip scrollView = (ScrollingStrip) target;
                scrollView.scrollTo(scrollTo, 0);
                break;
        }
    }
}
