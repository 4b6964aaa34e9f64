// Stand-in for the Adjust SDK (see README, "Stand-ins"): only the members this project calls.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event token (six characters, as Adjust issues them) with callback parameters.
 */
public class AdjustEvent {
    final String token;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String token) {
        this.token = token;
    }

    public boolean isValid() {
        return token != null && token.length() == 6;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }
}
