// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.errorreporter;

/** Sends error reports. */
public interface ErrorReporter {
    void report(Report report);
}
