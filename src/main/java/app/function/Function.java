package app.function;

/**
 * Function<T, R> maps a value of type T to a value of type R.
 */
public interface Function<T, R> {
    /**
     * The interface sets no rule on null arguments or null results.
     */
    R apply(T argument);
}
