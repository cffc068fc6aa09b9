/*
 * Stand-in for Firebase Analytics, which isn't served here: the app only asks for the instance,
 * and nothing is recorded.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
