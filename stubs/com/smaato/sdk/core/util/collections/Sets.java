// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.util.collections;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Sets {
    private Sets() {
    }

    public static <T> Set<T> toImmutableSet(Set<T> items) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(items));
    }
}
