package callbacks;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.di.component.InflaterContextWrapper;

/**
 * Watches a fragment's lifecycle for an InflaterContextWrapper: once the fragment is destroyed, the
 * wrapper drops its inflaters so they don't keep the fragment's views alive.
 */
public final class ObserverCallback implements LifecycleEventObserver {
    public final Object target;
    public final int kind;

    public ObserverCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            InflaterContextWrapper wrapper = (InflaterContextWrapper) this.target;
            wrapper.baseInflater = null;
            wrapper.inflater = null;
        }
    }
}
