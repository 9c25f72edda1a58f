/*
 * Callbacks that receive the CountdownTouchLayout on attach and a View on click, hide and show
 * events.
 */
package app.ui.style;

import android.view.View;

import com.priveno.android.widget.CountdownTouchLayout;

public interface CountdownTouchListener {

    public abstract void onCountdownAttached(CountdownTouchLayout countdownTouchLayout);

    public abstract void onViewClick(View view);

    public abstract void onViewHidden(View view);

    public abstract void onViewVisible(View view);
}
