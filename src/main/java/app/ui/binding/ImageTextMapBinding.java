/*
 * Holds an image, a text view and a map wrapper, passed in that order by the caller. There is no
 * root field and no lookup.
 */
package app.ui.binding;

import com.priveno.android.widget.map.MapViewWrapper;
import com.pelreno.view.StyledImageView;
import com.pelreno.view.StyledTextView;

public final class ImageTextMapBinding {
    public final StyledImageView image;
    public final StyledTextView text;
    public final MapViewWrapper map;

    public ImageTextMapBinding(StyledImageView image, StyledTextView text, MapViewWrapper map) {
        this.image = image;
        this.text = text;
        this.map = map;
    }
}
