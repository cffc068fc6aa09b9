/*
 * Stand-in for FirebaseUI Auth, whose sign-in screens and services can't be had here. The sign-in
 * Intent only names the sign-in flow; the host answers it (see FirebaseAuth.signIn). signOut signs
 * the current user out.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class AuthUI {
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return new Task<>();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {
        private final Intent intent = new Intent(ACTION_SIGN_IN);

        /**
         * The providers, theme, logo and Smart Lock flag are ignored in this stub, unlike
         * FirebaseUI, which applies them to its sign-in screens.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
