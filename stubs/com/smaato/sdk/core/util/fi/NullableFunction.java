// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.util.fi;

/** A function that may answer null. */
public interface NullableFunction<T, R> {
    R apply(T value);
}
