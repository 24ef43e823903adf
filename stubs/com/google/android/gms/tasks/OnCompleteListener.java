// Stand-in for Google Play services Tasks, written for this app; not the real library.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
