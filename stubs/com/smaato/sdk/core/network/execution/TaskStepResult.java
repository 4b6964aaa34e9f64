// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network.execution;

/** The result of one step of a network task: a value or an error. */
public final class TaskStepResult<T, E extends Exception> {
    public final T result;
    public final E error;

    private TaskStepResult(T result, E error) {
        this.result = result;
        this.error = error;
    }

    public static <T, E extends Exception> TaskStepResult<T, E> success(T result) {
        return new TaskStepResult<>(result, null);
    }

    public static <T, E extends Exception> TaskStepResult<T, E> error(E error) {
        return new TaskStepResult<>(null, error);
    }
}
