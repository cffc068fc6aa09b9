/*
 * Built with with(context) and given a listener by onUpdateCheck, which returns the helper so the
 * calls chain; check() then does one read. The read is a single-value event, so each check calls
 * the listener at most once and ignores later changes to the node.
 */
package com.brarevo.cprogramming.Models;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Reads the latest published version and its store link from the database's "update" node
 * (version, url), and calls the listener only when that version is newer than the installed one.
 */
public class UpdateHelper {

    public interface OnUpdateCheckListener {
        void onUpdateCheckListener(String urlApp);
    }

    private Context context;
    private OnUpdateCheckListener onUpdateCheckListener;

    public UpdateHelper(Context context) {
        this.context = context;
    }

    public static UpdateHelper with(Context context) {
        return new UpdateHelper(context);
    }

    public UpdateHelper onUpdateCheck(OnUpdateCheckListener onUpdateCheckListener) {
        this.onUpdateCheckListener = onUpdateCheckListener;
        return this;
    }

    public void check() {
        FirebaseDatabase.getInstance().getReference("update").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String version = dataSnapshot.child("version").getValue(String.class);
                String url = dataSnapshot.child("url").getValue(String.class);
                // All three must hold: a missing stored version, an equal or older one, or no
                // listener each mean nothing happens. The url is passed on even if it is null.
                if (version != null && isNewer(version, getAppVersion()) && onUpdateCheckListener != null) {
                    onUpdateCheckListener.onUpdateCheckListener(url);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private String getAppVersion() {
        try {
            // Flag 0 asks for the basic package info, which carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9".
    private static boolean isNewer(String latest, String current) {
        // The dot is escaped because split takes a regex, where a bare dot matches any character.
        String[] l = latest.split("\\."), c = current.split("\\.");
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            // A part missing on one side counts as 0, so 1.0 equals 1. For 1.10 against 1.9 the
            // first parts tie at 1, then 10 > 9 gives true. Every part must be a plain integer for
            // parseInt.
            int a = i < l.length ? Integer.parseInt(l[i]) : 0, b = i < c.length ? Integer.parseInt(c[i]) : 0;
            if (a != b) return a > b;
        }
        return false;
    }
}
