/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path in
 * the in-memory tree that can be written and that makes new children with push().
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, false, null);
    }

    /** A new child whose key sorts after every child pushed before it. */
    public DatabaseReference push() {
        return new DatabaseReference(database, (path.isEmpty() ? "" : path + "/") + database.pushKey());
    }

    /** Writes a String, Boolean, number, Map or plain object (its fields by name); null removes. */
    public void setValue(Object value) {
        // Returns nothing here, while Firebase's setValue returns a Task for the write.
        database.write(path, value);
    }
}
