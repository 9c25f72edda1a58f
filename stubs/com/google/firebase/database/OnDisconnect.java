// Stand-in for Firebase Realtime Database's OnDisconnect: the write is kept and made when the run ends the connection (FirebaseDatabase.goOffline()).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public Task<Void> setValue(Object value) {
        ref.database.pendingOnDisconnect.put(ref.path, DbValues.toTree(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> cancel() {
        ref.database.pendingOnDisconnect.remove(ref.path);
        return Tasks.forResult(null);
    }
}
