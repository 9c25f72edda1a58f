// Stand-in for Firebase Realtime Database: one in-memory tree per process; value listeners fire on every change under their path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps one in-memory tree, and callbacks run at once on the writing or registering thread, not on
 * the main thread as in Firebase; this class never calls onCancelled.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Map<String, Object> root = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    final Map<String, Object> pendingOnDisconnect = new LinkedHashMap<>();

    private static final class Listener {
        final DatabaseReference ref;
        final ValueEventListener callback;
        Object last;

        Listener(DatabaseReference ref, ValueEventListener callback, Object last) {
            this.ref = ref;
            this.callback = callback;
            this.last = last;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * Does nothing, so there is no disk cache, whereas Firebase keeps data on disk when enabled
     * and throws if called after first use.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** Ends the connection as a run would: makes every write queued through onDisconnect(). */
    public void goOffline() {
        List<Map.Entry<String, Object>> writes;
        synchronized (this) {
            writes = new ArrayList<>(pendingOnDisconnect.entrySet());
            pendingOnDisconnect.clear();
        }
        for (Map.Entry<String, Object> write : writes) write(write.getKey(), write.getValue());
    }

    /**
     * Does nothing, and goOffline stops no reads or writes here, unlike Firebase.
     */
    public void goOnline() {
    }

    static Object read(Object node, String[] keys) {
        for (String key : keys) {
            if (key.isEmpty()) continue;
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    synchronized DataSnapshot snapshot(DatabaseReference ref) {
        return new DataSnapshot(ref, copy(read(root, ref.path.split("/"))));
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        synchronized (this) {
            root = (Map<String, Object>) put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
            if (root == null) root = new LinkedHashMap<>();
        }
        notifyListeners();
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
        Object child = put(map.get(keys[index]), keys, index + 1, value);
        if (child == null) map.remove(keys[index]); else map.put(keys[index], child);
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put(e.getKey().toString(), copy(e.getValue()));
            return out;
        }
        if (node instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) node) out.add(copy(o));
            return out;
        }
        return node;
    }

    void listen(DatabaseReference ref, ValueEventListener callback, boolean once) {
        DataSnapshot first = snapshot(ref);
        if (!once) {
            synchronized (this) {
                listeners.add(new Listener(ref, callback, first.getValue()));
            }
        }
        callback.onDataChange(first);
    }

    synchronized void unlisten(ValueEventListener callback) {
        listeners.removeIf(l -> l.callback == callback);
    }

    private void notifyListeners() {
        List<Object[]> due = new ArrayList<>();
        synchronized (this) {
            for (Listener l : listeners) {
                DataSnapshot now = snapshot(l.ref);
                if (!Objects.equals(now.getValue(), l.last)) {
                    l.last = now.getValue();
                    due.add(new Object[]{l.callback, now});
                }
            }
        }
        for (Object[] d : due) ((ValueEventListener) d[0]).onDataChange((DataSnapshot) d[1]);
    }
}
