/*
 * Map from string keys to values that are held only through weak references, so the garbage
 * collector can reclaim cached values. The backing HashMap stores WeakValueRef wrappers. Every
 * write goes through cacheValue, which wraps the value, stores it, then sweeps out entries whose
 * referents are gone. size, isEmpty and remove also sweep, while get, containsKey, containsValue,
 * entrySet and values skip cleared references as they read.
 */
package app.cache;

import maps.OnMapReadyCallbackStub;
import app.provider.ProviderFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class WeakValueMap implements Map {

    public final ProviderFactory queue;
    /**
     * Maps String keys to WeakValueRef. Any referent can become null between two reads.
     */
    public final HashMap map;

    public WeakValueMap() {
        this.queue = new ProviderFactory(19);
        this.map = new HashMap();
    }

    // Drops entries whose values have already been garbage collected.
    public final void purgeCollected() {
        // Uses the iterator's own remove so entries can be dropped mid-traversal without a
        // ConcurrentModificationException.
        Iterator iterator = this.map.entrySet().iterator();

        while(iterator.hasNext()) {
            WeakValueRef ref = (WeakValueRef) ((Map.Entry)iterator.next()).getValue();
            if (ref.get() == null) {
                iterator.remove();
            }
        }

    }

    public final OnMapReadyCallbackStub get(Object key) {
        WeakValueRef ref = (WeakValueRef)this.map.get(key);
        // A missing key and a collected value both yield null.
        return ref != null ? (OnMapReadyCallbackStub)ref.get() : null;
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean containsKey(Object key) {
        // A key whose value was collected but not yet purged counts as absent.
        if (this.map.containsKey(key)) {
            return this.get(key) != null;
        }

        return false;
    }

    public final boolean containsValue(Object candidate) {
        Iterator iterator = this.map.values().iterator();

        while(iterator.hasNext()) {
            WeakValueRef ref = (WeakValueRef)iterator.next();
            OnMapReadyCallbackStub value = (OnMapReadyCallbackStub) ref.get();
            // Cleared references are skipped, so a collected value never matches.
            if (value != null && value.equals(candidate)) {
                return true;
            }
        }

        return false;
    }

    public final void cacheValue(String key, OnMapReadyCallbackStub value) {
        this.queue.getClass();
        WeakValueRef ref = new WeakValueRef(value);
        // Replaces any earlier reference for the key. The purge that follows walks the whole map,
        // so each write costs time proportional to the map size.
        map.put(key, ref);
        purgeCollected();
    }

    public final Set entrySet() {
        HashSet entries = new HashSet();
        Iterator iterator = this.map.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            WeakValueRef ref = (WeakValueRef) entry.getValue();
            if (ref.get() != null) {
                String key = (String) entry.getKey();
                OnMapReadyCallbackStub value = (OnMapReadyCallbackStub) ref.get();
                this.queue.getClass();
                // Each entry gets a fresh reference to the same value, so the returned set is a
                // snapshot and does not write back to this map.
                WeakValueRef copy = new WeakValueRef(value);
                entries.add(new CacheEntry(key, copy));
            }
        }

        return (Set)entries;
    }

    public final boolean isEmpty() {
        this.purgeCollected();
        return this.map.isEmpty();
    }

    public final Set keySet() {
        // Live view of the backing keys with no purge, so it can include keys whose values were
        // already collected.
        return (Set)this.map.keySet();
    }

    public final Object put(Object key, Object value) {
        this.cacheValue((String)key, (OnMapReadyCallbackStub)value);
        // Returns the value just stored, not the replaced one.
        return value;
    }

    public final void putAll(Map source) {
            Iterator iterator = source.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                this.cacheValue((String) entry.getKey(), (OnMapReadyCallbackStub) entry.getValue());
            }
    }

    public final Object remove(Object key) {
        // Returns null if the key was absent or its value was already collected.
        WeakValueRef ref = (WeakValueRef)this.map.remove(key);
        this.purgeCollected();
        return ref != null ? (OnMapReadyCallbackStub)ref.get() : null;
    }

    public final int size() {
        // Counts only entries whose values were still reachable when the purge ran.
        this.purgeCollected();
        return this.map.size();
    }

    public final Collection values() {
        ArrayList result = new ArrayList();
        Iterator iterator = this.map.values().iterator();

        while(iterator.hasNext()) {
            WeakValueRef ref = (WeakValueRef)iterator.next();
            if (ref.get() != null) {
                // The list holds strong references, which keeps these values alive while the
                // caller keeps the list.
                result.add(ref.get());
            }
        }

        return result;
    }

}
