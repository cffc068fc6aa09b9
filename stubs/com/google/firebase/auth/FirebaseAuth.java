/*
 * Stand-in for Firebase Auth, whose service can't be had here: it only remembers who is signed
 * in. Nobody is until the host (a run or a test), standing in for the sign-in screen, calls
 * signIn(name).
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The host's stand-in for a completed sign-in screen. */
    public void signIn(String displayName) {
        currentUser = new FirebaseUser(displayName);
    }

    public void signOut() {
        currentUser = null;
    }
}
