// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network;

import java.util.Map;

/** An HTTP request: URL, method and query items. */
public interface NetworkRequest {
    String getUrl();

    Method getMethod();

    Map<String, String> getQueryItems();

    enum Method { GET, POST }
}
