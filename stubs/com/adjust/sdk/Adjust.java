// Stand-in for the Adjust SDK (see README, "Stand-ins"): only the members this project calls.
package com.adjust.sdk;

import org.json.JSONObject;

/**
 * Static entry point of the Adjust stand-in; forwards to the default {@link AdjustInstance}.
 */
public final class Adjust {

    private static final AdjustInstance defaultInstance = new AdjustInstance();

    private Adjust() {
    }

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }

    public static void onCreate(AdjustConfig config) {
        defaultInstance.onCreate(config);
    }

    public static void trackEvent(AdjustEvent event) {
        defaultInstance.trackEvent(event);
    }

    public static void trackAdRevenue(String source, JSONObject payload) {
        defaultInstance.trackAdRevenue(source, payload);
    }

    public static void onResume() {
        defaultInstance.onResume();
    }

    public static void onPause() {
        defaultInstance.onPause();
    }

    /**
     * In this stub this is true as soon as onCreate has run; Adjust also reports false once the
     * SDK is switched off with setEnabled(false).
     */
    public static boolean isEnabled() {
        return defaultInstance.isEnabled();
    }

    public static String getAdid() {
        return defaultInstance.getAdid();
    }
}
