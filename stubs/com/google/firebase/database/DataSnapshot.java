/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): a key and a
 * copy of the value under it, children in the query's order.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String part : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node);
    }

    /** The value as a String, Boolean, Long or a plain object with an empty constructor. */
    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    /**
     * Numbers convert only to Long or long here, and an int, Integer or double target throws
     * ClassCastException, unlike Firebase, which converts between number types.
     */
    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        } else if (type == Long.class || type == long.class) {
            return ((Number) value).longValue();
        } else if (type.isInstance(value) || (type == boolean.class && value instanceof Boolean)) {
            return value;
        } else if (!(value instanceof Map)) {
            throw new ClassCastException("Can't convert " + value + " to " + type.getName());
        }
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                // Private fields are filled too, unlike Firebase, which maps only public fields
                // and setters.
                for (Field field : c.getDeclaredFields()) {
                    Object child = ((Map<?, ?>) value).get(field.getName());
                    if (!Modifier.isStatic(field.getModifiers()) && child != null) {
                        field.setAccessible(true);
                        field.set(object, convert(child, field.getType()));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't build " + type.getName(), e);
        }
    }
}
