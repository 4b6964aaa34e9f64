// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.dns;

/** A DNS TXT record: its text and time to live. */
public abstract class TxtRecord {
    public abstract String data();

    public abstract int ttl();
}
