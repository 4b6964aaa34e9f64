// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.util;

/** The current time in UTC milliseconds (System.currentTimeMillis). */
public class CurrentTimeProvider {
    public long currentMillisUtc() {
        return System.currentTimeMillis();
    }
}
