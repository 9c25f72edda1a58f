/*
 * Read-only map entry that pairs a string key with a weak reference to a cached value.
 * WeakValueMap.entrySet builds these entries. getValue dereferences the reference on every call,
 * and setValue throws UnsupportedOperationException.
 */
package app.cache;

import maps.OnMapReadyCallbackStub;

import java.util.Map;

public final class CacheEntry implements Map.Entry {

    public final String key;
    public final WeakValueRef valueRef;

    public CacheEntry(String key, WeakValueRef valueRef) {
        this.key = key;
        this.valueRef = valueRef;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CacheEntry)) {
            return false;
        } else {
            CacheEntry entry = (CacheEntry)other;
            return this.key.equals(entry.key) && this.valueRef.equals(entry.valueRef);
        }
    }

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        // Returns null once the referent has been garbage collected.
        return (OnMapReadyCallbackStub)this.valueRef.get();
    }

    public final int hashCode() {
        // The value part comes from WeakValueRef.hashCode, which drops to 0 after collection, so
        // an entry's hash can change over its lifetime.
        return this.key.hashCode() * 31 + this.valueRef.hashCode();
    }

    public final Object setValue(Object value) {
        OnMapReadyCallbackStub newValue = (OnMapReadyCallbackStub)value;
        throw new UnsupportedOperationException("Not implemented");
    }
}
