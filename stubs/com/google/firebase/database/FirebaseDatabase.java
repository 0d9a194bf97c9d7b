// Stand-in for Firebase Realtime Database, whose server can't be had here: one database in memory.
// Data is a tree of maps; a listener hears the data under its path at once and after each write
// that changes it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();
    private final List<DatabaseReference> listenedPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    void listen(DatabaseReference reference, ValueEventListener listener) {
        listenedPaths.add(reference);
        listeners.add(listener);
        // Calls the listener here, synchronously; the library delivers it later on the main
        // thread.
        listener.onDataChange(snapshot(reference.path));
    }

    void unlisten(ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--)
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                listenedPaths.remove(i);
            }
    }

    /**
     * Stores the object unconverted, unlike the library, and notifies listeners on related paths
     * even when the value is unchanged.
     */
    @SuppressWarnings("unchecked")
    void write(String[] path, Object value) {
        Map<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            if (!(node.get(path[i]) instanceof Map)) node.put(path[i], new TreeMap<String, Object>());
            node = (Map<String, Object>) node.get(path[i]);
        }
        if (value == null) node.remove(path[path.length - 1]);
        else node.put(path[path.length - 1], value);

        for (int i = 0; i < listeners.size(); i++) {
            String[] listened = listenedPaths.get(i).path;
            if (isPrefix(listened, path) || isPrefix(path, listened))
                listeners.get(i).onDataChange(snapshot(listened));
        }
    }

    private static boolean isPrefix(String[] prefix, String[] path) {
        if (prefix.length > path.length) return false;
        for (int i = 0; i < prefix.length; i++)
            if (!prefix[i].equals(path[i])) return false;
        return true;
    }

    private DataSnapshot snapshot(String[] path) {
        Object value = root;
        for (String key : path)
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return new DataSnapshot(value);
    }
}
