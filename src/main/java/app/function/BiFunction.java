package app.function;

/**
 * BiFunction<T, U, R> maps values of types T and U to a value of type R.
 */
public interface BiFunction<T, U, R> {
    /**
     * The interface sets no rule on null arguments or null results.
     */
    R apply(T arg1, U arg2);
}
