// Stand-in for Firebase Realtime Database: a path in the in-memory FirebaseDatabase.
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] keys = pathString.split("/");
        String[] childPath = Arrays.copyOf(path, path.length + keys.length);
        System.arraycopy(keys, 0, childPath, path.length, keys.length);
        return new DatabaseReference(database, childPath);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /**
     * Writes and calls listeners before returning; the library's setValue is asynchronous and
     * returns a Task.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
