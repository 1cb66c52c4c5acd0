/*
 * Stand-in for Firebase Realtime Database (see FirebaseDatabase): one node of its JSON data, its
 * values typed as the real database gives them (whole numbers Long, true/false Boolean, text
 * String, objects Map, arrays List).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** A missing child is a snapshot whose value is null. */
    public DataSnapshot child(String path) {
        // A path containing slashes is looked up here as a single key and gives null, unlike
        // Firebase, which follows it through nested children.
        return new DataSnapshot(path, value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    public Object getValue() {
        return typed(value);
    }

    private static Object typed(Object json) {
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, typed(((JSONObject) json).opt(name)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(typed(((JSONArray) json).opt(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
