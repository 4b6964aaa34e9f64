// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.log;

/** The Smaato SDK's logger. */
public interface Logger {
    void error(LogDomain domain, String message, Object... args);

    void error(LogDomain domain, Throwable error, String message, Object... args);
}
