// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.util;

import com.smaato.sdk.core.util.fi.Consumer;

public final class Objects {
    private Objects() {
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }

    /** Hands [value] to [action] unless it is null. */
    public static <T> void onNotNull(T value, Consumer<T> action) {
        if (value != null) action.accept(value);
    }
}
