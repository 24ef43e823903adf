// Stand-in for Google Play services Tasks, written for this app; not the real library.
package com.google.android.gms.tasks;

/** A task that is already complete with its result; a listener is called as soon as it is added. */
public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Runs at once on the calling thread, unlike Play services, which posts it to the main
        // thread.
        listener.onComplete(this);
        return this;
    }
}
