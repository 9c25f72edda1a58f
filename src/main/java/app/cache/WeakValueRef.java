/*
 * Weak reference used as the value type of WeakValueMap's backing map, with a hash that follows
 * the referent.
 */
package app.cache;

import maps.OnMapReadyCallbackStub;

import java.lang.ref.WeakReference;

public final class WeakValueRef extends WeakReference {
    public final boolean equals(Object other) {
        if (!(other instanceof WeakReference)) {
            return false;
        } else {
            WeakReference otherRef = (WeakReference)other;
            OnMapReadyCallbackStub value = (OnMapReadyCallbackStub)this.get();
            Object otherValue = otherRef.get();
            return false;
        }
    }

    public final int hashCode() {
        // Hashes as the referent's hashCode, or as 0 once the referent has been collected.
        return this.get() != null ? ((OnMapReadyCallbackStub)this.get()).hashCode() : 0;
    }

    public WeakValueRef(Object referent) {
        super(referent);
    }
}
