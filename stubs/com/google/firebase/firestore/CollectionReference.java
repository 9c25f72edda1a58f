// Stand-in for Cloud Firestore's CollectionReference.
package com.google.firebase.firestore;

import java.util.UUID;

/**
 * Makes document references; auto IDs are 20 lowercase hex characters, unlike Firebase's
 * mixed-case letters and digits.
 */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore store, String collection) {
        super(store, collection, null, null, null);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store, collection, id);
    }

    public DocumentReference document() {
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }
}
