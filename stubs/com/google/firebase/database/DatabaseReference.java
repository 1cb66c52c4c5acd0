/*
 * Stand-in for Firebase Realtime Database (see FirebaseDatabase): the root of the JSON file that
 * the system property "firebase.database.file" names.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseReference {

    /**
     * Reads the file once and answers on the main thread, later, as the real database does: its
     * data, or onCancelled when no file is set or it can't be read.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String path = System.getProperty("firebase.database.file");
            try {
                byte[] data = Files.readAllBytes(Paths.get(String.valueOf(path)));
                listener.onDataChange(new DataSnapshot(null, new JSONObject(new String(data, StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError(path + ": " + e.getMessage()));
            }
        });
    }
}
