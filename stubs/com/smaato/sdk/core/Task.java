// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core;

/** A piece of work the SDK starts and may cancel. */
public interface Task {
    void start();

    void cancel();

    /** Gets the result or the error of a task. */
    interface Listener<T, E extends Exception> {
        void onSuccess(Task task, T result);

        void onFailure(Task task, E error);
    }
}
