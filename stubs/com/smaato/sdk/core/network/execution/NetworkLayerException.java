// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network.execution;

/** A request that failed in the network layer (no connection, I/O error). */
public class NetworkLayerException extends Exception {
    public NetworkLayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
