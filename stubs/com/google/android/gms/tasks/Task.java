/*
 * Stand-in for Play services' Task: the stand-ins finish their work before they hand one out, so
 * a listener is called as soon as it is added.
 */
package com.google.android.gms.tasks;

public class Task<T> {

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
