/*
 * Stand-in for the Firebase Realtime Database (client and server), which can't be had here: one
 * in-memory JSON tree in this process. Its first content is read from the JSON export named by the
 * system property "firebase.database.file" (default stubs/firebase-database.json); with no such
 * file the tree starts empty. Listeners are answered later on the main thread, as the real client
 * does, and ".info/connected" holds the connection state that goOffline() and goOnline() change.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final String CONNECTED = ".info/connected";
    private static FirebaseDatabase instance;

    /**
     * TreeMap orders keys as plain strings, so "10" sorts before "2", whereas Firebase puts
     * integer-like keys first, in numeric order.
     */
    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushKey;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            File file = new File(System.getProperty("firebase.database.file", "stubs/firebase-database.json"));
            if (file.isFile()) {
                try {
                    Object tree = toTree(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
                    if (tree != null) {
                        instance.root.putAll(cast(tree));
                    }
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("Can't read " + file, e);
                }
            }
            // Starts connected here, whereas in Firebase .info/connected reads false until the
            // client reaches the server.
            instance.write(CONNECTED, true);
        }
        return instance;
    }

    /** For the host: forgets the tree and every listener, as a new process starts afresh. */
    public static synchronized void restart() {
        instance = null;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    public void goOffline() {
        write(CONNECTED, false);
    }

    public void goOnline() {
        write(CONNECTED, true);
    }

    static String normalize(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    /** The value at the path: a Map of children, a String, Long, Double or Boolean, or null. */
    synchronized Object read(String path) {
        Object node = root;
        for (String part : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return copy(node);
    }

    /** Replaces the value at the path (null removes it) and tells the listeners under or above it. */
    synchronized void write(String path, Object value) {
        String[] parts = path.split("/");
        TreeMap<String, Object> parent = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = parent.get(parts[i]);
            if (!(child instanceof TreeMap)) {
                child = new TreeMap<String, Object>();
                parent.put(parts[i], child);
            }
            parent = cast(child);
        }
        Object tree = toTree(value);
        if (tree == null) {
            parent.remove(parts[parts.length - 1]);
        } else {
            parent.put(parts[parts.length - 1], tree);
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            String other = registration.query.path;
            // Matching listeners get a snapshot on every write, even one that leaves their data
            // unchanged, unlike Firebase, which raises value events only when data changes.
            if (other.isEmpty() || other.equals(path) || other.startsWith(path + "/") || path.startsWith(other + "/")) {
                deliver(registration.query, registration.listener, registration);
            }
        }
    }

    /** Keys that sort after every earlier one: the time in microseconds, kept increasing. */
    synchronized String pushKey() {
        lastPushKey = Math.max(lastPushKey + 1, System.currentTimeMillis() * 1000);
        // Keys here are "-" and 19 digits, unlike Firebase's 20-character push IDs; both sort by
        // creation time.
        return String.format("-%019d", lastPushKey);
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        deliver(query, listener, registration);
    }

    synchronized void unlisten(ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) {
                it.remove();
            }
        }
    }

    /** Posts the query's current snapshot; a listener removed by then is not called. */
    void deliver(Query query, final ValueEventListener listener, final Registration registration) {
        final DataSnapshot snapshot = query.snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registration == null || registrations.contains(registration)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> cast(Object map) {
        return (TreeMap<String, Object>) map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof TreeMap)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : cast(node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** JSON, maps and plain objects (their fields by name) as the tree keeps them. */
    static Object toTree(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        try {
            if (value instanceof JSONObject) {
                JSONObject json = (JSONObject) value;
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    putChild(children, key, json.get(key));
                }
            } else if (value instanceof JSONArray) {
                JSONArray json = (JSONArray) value;
                for (int i = 0; i < json.length(); i++) {
                    putChild(children, String.valueOf(i), json.get(i));
                }
            } else if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    putChild(children, String.valueOf(entry.getKey()), entry.getValue());
                }
            } else {
                for (Class<?> type = value.getClass(); type != Object.class; type = type.getSuperclass()) {
                    for (Field field : type.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            putChild(children, field.getName(), field.get(value));
                        }
                    }
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException("Can't store " + value, e);
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) {
            children.put(key, tree);
        }
    }
}
