/*
 * Stand-in for Firebase Realtime Database, which is not served here: only the members the app
 * calls. Its data is the JSON file that the system property "firebase.database.file" names.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        // Each call returns a new object, unlike Firebase, which returns one shared instance for
        // the app.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
