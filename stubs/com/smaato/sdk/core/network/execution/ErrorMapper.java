// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network.execution;

/** Turns any failure of a network step into the error type the listener gets. */
public interface ErrorMapper<E extends Exception> {
    E map(Exception error);
}
