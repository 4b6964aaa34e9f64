// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.resourceloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Gives the stream a resource is read from. */
public class NetworkResourceStreamPreparationStrategy {
    public InputStream prepare(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
