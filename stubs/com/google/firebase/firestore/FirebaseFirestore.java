// Stand-in for Cloud Firestore: in-memory collections of documents (plain maps) per process; snapshot listeners fire on each write to their collection.
package com.google.firebase.firestore;

import com.google.firebase.database.DbValues;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps flat collections in memory; listeners run synchronously on the writing thread after every
 * write, not on the main thread as in Firebase.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    private final Map<String, List<Runnable>> listeners = new LinkedHashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> copy = new LinkedHashMap<>();
        Map<String, Map<String, Object>> docs = collections.get(collection);
        if (docs != null) for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        return copy;
    }

    @SuppressWarnings("unchecked")
    void write(String collection, String id, Object data, boolean merge) {
        Object tree = DbValues.toTree(data);
        if (!(tree instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a custom object");
        List<Runnable> due;
        synchronized (this) {
            Map<String, Map<String, Object>> docs = collections.computeIfAbsent(collection, k -> new LinkedHashMap<>());
            // Merge combines top-level fields only, and toTree drops null fields, whereas Firebase
            // merges nested maps and stores nulls.
            Map<String, Object> doc = merge && docs.containsKey(id) ? docs.get(id) : new LinkedHashMap<>();
            doc.putAll((Map<String, Object>) tree);
            docs.put(id, doc);
            due = new ArrayList<>(listeners.getOrDefault(collection, new ArrayList<>()));
        }
        for (Runnable r : due) r.run();
    }

    ListenerRegistration listen(String collection, Runnable fire) {
        synchronized (this) {
            listeners.computeIfAbsent(collection, k -> new ArrayList<>()).add(fire);
        }
        fire.run();
        return () -> {
            synchronized (FirebaseFirestore.this) {
                listeners.get(collection).remove(fire);
            }
        };
    }
}
