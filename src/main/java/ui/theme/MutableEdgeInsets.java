/*
 * Implements EdgeInsets by handing each side query to whichever EdgeInsets the state currently
 * holds, so replacing that value changes later results without creating a new wrapper.
 */
package ui.theme;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.unit.LayoutDirection;

import layout.EdgeInsets;

import metrics.Density;

import state.MutableValueState;
import state.ValueStateImpl;

// Insets whose current value is held in observable state and read on every query.
public final class MutableEdgeInsets implements EdgeInsets {
    /**
     * Every getter casts the stored value back to EdgeInsets, so anything written here must
     * implement it.
     */
    public final MutableValueState insetsState;

    public MutableEdgeInsets(EdgeInsets initialInsets) {
        // The state starts with the given insets; later writes replace them for all following
        // queries.
        insetsState = SnapshotStateKt.mutableStateOf(initialInsets);
    }

    @Override
    public final int getLeft(Density density, LayoutDirection direction) {
        // Left and right pass the layout direction on, so the stored insets decide how start and
        // end map to sides.
        return ((EdgeInsets) ((ValueStateImpl) insetsState).getValue()).getLeft(density, direction);
    }

    @Override
    public final int getTop(Density density) {
        return ((EdgeInsets) ((ValueStateImpl) insetsState).getValue()).getTop(density);
    }

    @Override
    public final int getBottom(Density density) {
        return ((EdgeInsets) ((ValueStateImpl) insetsState).getValue()).getBottom(density);
    }

    @Override
    public final int getRight(Density density, LayoutDirection direction) {
        return ((EdgeInsets) ((ValueStateImpl) insetsState).getValue()).getRight(density, direction);
    }
}
