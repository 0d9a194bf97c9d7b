// Stand-in for Firebase Realtime Database: the data at a path when a listener is called.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        // Here a List value gives no children, whereas Firebase lists its items.
        if (value instanceof Map)
            for (Object child : ((Map<?, ?>) value).values()) children.add(new DataSnapshot(child));
        return children;
    }
}
