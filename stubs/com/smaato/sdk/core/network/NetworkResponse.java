// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network;

/** The status code and body of an HTTP response. */
public final class NetworkResponse {
    private final int responseCode;
    private final byte[] body;

    public NetworkResponse(int responseCode, byte[] body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBody() {
        return body;
    }
}
