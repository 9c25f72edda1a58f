// Stand-in for Cloud Firestore's Query: ordered range queries over the in-memory collection, and snapshot listeners that fire on change.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore store;
    final String collection;
    private final String orderField;
    private final Object start;
    private final Object end;

    Query(FirebaseFirestore store, String collection, String orderField, Object start, Object end) {
        this.store = store;
        this.collection = collection;
        this.orderField = orderField;
        this.start = start;
        this.end = end;
    }

    /**
     * In this stub orderBy replaces the single order field, while Firestore adds each orderBy
     * after the earlier ones.
     */
    public Query orderBy(String field) {
        return new Query(store, collection, field, start, end);
    }

    /**
     * Only the first value is kept here; Firestore takes one cursor value per orderBy field.
     */
    public Query startAt(Object... values) {
        return new Query(store, collection, orderField, values[0], end);
    }

    public Query endAt(Object... values) {
        return new Query(store, collection, orderField, start, values[0]);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return store.listen(collection, () -> listener.onEvent(run(), null));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return a.getClass().getName().compareTo(b.getClass().getName());
    }

    QuerySnapshot run() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : store.documents(collection).entrySet()) {
            if (orderField != null) {
                Object v = e.getValue().get(orderField);
                if (v == null) continue;
                if (start != null && compare(v, start) < 0) continue;
                if (end != null && compare(v, end) > 0) continue;
            }
            docs.add(new DocumentSnapshot(e.getKey(), e.getValue()));
        }
        if (orderField != null) docs.sort(Comparator.comparing(d -> d.get(orderField), Query::compare));
        return new QuerySnapshot(docs);
    }
}
