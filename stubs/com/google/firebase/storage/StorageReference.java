// Stand-in for Firebase Storage's StorageReference: a path into FirebaseStorage's in-memory files.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String child) {
        String clean = child.replaceAll("^/+|/+$", "");
        // Doubled inner slashes stay here; Firebase drops empty path segments.
        return new StorageReference(storage, path.isEmpty() ? clean : path + "/" + clean);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> putBytes(byte[] bytes) {
        storage.files.put(path, bytes.clone());
        return Tasks.forResult(null);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = storage.files.get(path);
        if (bytes == null) return Tasks.forException(new StorageException("Object does not exist at location."));
        if (bytes.length > maxDownloadSizeBytes) return Tasks.forException(new StorageException("The maximum allowed buffer size was exceeded."));
        return Tasks.forResult(bytes.clone());
    }

    public Task<Uri> getDownloadUrl() {
        if (!storage.files.containsKey(path)) return Tasks.forException(new StorageException("Object does not exist at location."));
        // Firebase's URLs also carry the bucket and an access token; these don't.
        return Tasks.forResult(Uri.parse(FirebaseStorage.downloadBaseUrl + Uri.encode(path)));
    }
}
