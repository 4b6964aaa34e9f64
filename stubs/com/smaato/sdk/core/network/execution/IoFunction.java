// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network.execution;

import java.io.IOException;

/** A function that may fail with an I/O error. */
public interface IoFunction<I, O> {
    O apply(I input) throws IOException;
}
