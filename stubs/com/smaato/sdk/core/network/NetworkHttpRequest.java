// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A plain {@link NetworkRequest}, made with its {@link Builder}. */
public final class NetworkHttpRequest implements NetworkRequest {
    private final String url;
    private final Method method;
    private final Map<String, String> queryItems;

    private NetworkHttpRequest(String url, Method method, Map<String, String> queryItems) {
        this.url = url;
        this.method = method;
        this.queryItems = queryItems;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getQueryItems() {
        return queryItems;
    }

    public static final class Builder {
        private String url;
        private Method method = Method.GET;
        private Map<String, String> queryItems = Collections.emptyMap();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder setQueryItems(Map<String, String> queryItems) {
            this.queryItems = new LinkedHashMap<>(queryItems);
            return this;
        }

        public NetworkHttpRequest build() {
            if (url == null) throw new IllegalStateException("url is not set");
            return new NetworkHttpRequest(url, method, queryItems);
        }
    }
}
