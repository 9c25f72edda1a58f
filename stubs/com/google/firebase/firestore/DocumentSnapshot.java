// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one in-memory document.
package com.google.firebase.firestore;

import com.google.firebase.database.DbValues;

import java.util.Map;

/**
 * Wraps a document copy; get() reads only top-level keys, whereas Firebase also follows dotted
 * field paths.
 */
public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public <T> T toObject(Class<T> type) {
        return DbValues.fromTree(data, type);
    }
}
