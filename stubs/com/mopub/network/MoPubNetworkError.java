// Stand-in for the MoPub SDK (com.mopub.network.MoPubNetworkError); the README names it.
package com.mopub.network;

public final class MoPubNetworkError extends Exception {
    public enum Reason {
        WARMING_UP, NO_FILL, BAD_HEADER_DATA, BAD_BODY, TRACKING_FAILURE, UNSPECIFIED,
        NO_CONNECTION, TOO_MANY_REQUESTS
    }

    private final Reason reason;

    public MoPubNetworkError(Reason reason) {
        super(String.valueOf(reason));
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
