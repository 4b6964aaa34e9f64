// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.dns;

/** A DNS query that failed. */
public class DnsException extends Exception {
    public DnsException(String message) {
        super(message);
    }
}
