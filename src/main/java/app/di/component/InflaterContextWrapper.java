/*
 * Context wrapper for a fragment that hands out its own LayoutInflater, cloned into this context,
 * and forwards every other system service to the base context. Both constructors register an
 * ObserverCallback on the fragment's lifecycle. One constructor starts with no base inflater and
 * fetches it from the base context on first use. The other takes a supplied inflater.
 */
package app.di.component;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import callbacks.ObserverCallback;

public final class InflaterContextWrapper extends ContextWrapper {
    public LayoutInflater baseInflater;
    // Lazily cloned inflater bound to this context.
    public LayoutInflater inflater;

    public Object getSystemService(String name) {

        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        if (!"layout_inflater".equals(name)) {
            return this.getBaseContext().getSystemService(name);
        } else {
            if (this.inflater == null) {
                if (this.baseInflater == null) {
                    this.baseInflater = (LayoutInflater) this.getBaseContext().getSystemService("layout_inflater");
                }

                // Cloning into this wrapper means inflated views receive this context. The clone
                // is cached, so later calls return the same inflater.
                this.inflater = this.baseInflater.cloneInContext((Context)this);
            }

            return this.inflater;
        }
    }

    public InflaterContextWrapper(Context context, Fragment fragment) {

        super(context);
        ObserverCallback callback = new ObserverCallback(this, 3);
        // A null base inflater means it is fetched from the base context when first requested.
        this.baseInflater = null;
        // Throws NullPointerException for a null fragment before its lifecycle is read.
        fragment.getClass();
        fragment.getLifecycle().addObserver(callback);
    }

    public InflaterContextWrapper(LayoutInflater base, Fragment fragment) {

        super(base.getContext());
        ObserverCallback callback = new ObserverCallback(this, 3);
        this.baseInflater = base;
        fragment.getClass();
        fragment.getLifecycle().addObserver(callback);
    }
}
