/*
 * Stand-in for the Firebase Realtime Database's Query (see FirebaseDatabase): orderByChild orders
 * the children by that child's value (null, false, true, numbers, strings, then objects; ties by
 * key), equalTo keeps those whose value equals the given one; otherwise children come in key order.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final boolean filtered;
    private final Object equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, boolean filtered, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, filtered, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, true, value);
    }

    /**
     * Does nothing here, while in Firebase, true keeps this location's data fetched and cached on
     * the device even when no listener is attached.
     */
    public void keepSynced(boolean keepSynced) {
        // Everything is in memory already.
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    DataSnapshot snapshot() {
        String key = path.substring(path.lastIndexOf('/') + 1);
        Object value = database.read(path);
        if (orderBy == null || !(value instanceof TreeMap)) {
            return new DataSnapshot(key, value);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(FirebaseDatabase.cast(value).entrySet());
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int byValue = compareValues(childOf(a.getValue()), childOf(b.getValue()));
                // Ties fall back to plain string order of keys, whereas Firebase puts keys that
                // parse as 32-bit integers first, in numeric order, and strings after them.
                return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
            }
        });
        LinkedHashMap<String, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            if (!filtered || Objects.equals(childOf(child.getValue()), equalTo)) {
                ordered.put(child.getKey(), child.getValue());
            }
        }
        return new DataSnapshot(key, ordered);
    }

    private Object childOf(Object node) {
        return node instanceof Map ? ((Map<?, ?>) node).get(orderBy) : null;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (Boolean.FALSE.equals(value)) return 1;
        if (Boolean.TRUE.equals(value)) return 2;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0) return byRank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }
}
