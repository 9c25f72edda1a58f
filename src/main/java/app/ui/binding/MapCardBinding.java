/*
 * Holds a card with a text view, a toggle button, an icon, a map wrapper and a material button.
 * The constructor receives them in the order root, text, toggle, icon, map, button, stores the
 * root as card, and does no lookup.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;

import com.priveno.android.widget.map.MapViewWrapper;
import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;
import com.pelreno.view.StyledToggleButton;

public final class MapCardBinding {
    public final StyledCardView card;
    public final StyledTextView text;
    public final StyledToggleButton toggle;
    public final MapViewWrapper map;
    public final AppCompatImageView icon;
    public final StyledMaterialButton button;

    public MapCardBinding(StyledCardView root, StyledTextView text, StyledToggleButton toggle, AppCompatImageView icon, MapViewWrapper map, StyledMaterialButton button) {
        this.card = root;
        this.text = text;
        this.toggle = toggle;
        this.icon = icon;
        this.map = map;
        this.button = button;
    }
}
