// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.dns;

/** A DNS TXT record. */
public final class TXT {
    private final String text;

    public TXT(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
