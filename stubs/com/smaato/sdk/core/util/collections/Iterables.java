// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.util.collections;

import com.smaato.sdk.core.util.fi.BiFunction;

public final class Iterables {
    private Iterables() {
    }

    /** Folds [items] into [initial], one item at a time, with [step]. */
    public static <T, A> A reduce(Iterable<T> items, A initial, BiFunction<T, A, A> step) {
        A result = initial;
        for (T item : items) {
            result = step.apply(item, result);
        }
        return result;
    }
}
