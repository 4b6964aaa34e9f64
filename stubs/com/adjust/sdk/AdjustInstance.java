// Stand-in for the Adjust SDK (see README, "Stand-ins"): only the members this project calls.
package com.adjust.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the started session ({@link ActivityHandler}) and records what was tracked, in order.
 */
public class AdjustInstance {

    private ActivityHandler activityHandler;

    /** Events and ad revenue payloads tracked since start, as "event:token" / "revenue:source:payload". */
    final List<String> tracked = new ArrayList<>();

    synchronized void onCreate(AdjustConfig config) {
        if (activityHandler != null) {
            return;
        }
        // This stub makes the adid at start as a name-based UUID of package name plus app token,
        // so it is the same on every run; Adjust's adid is assigned by its servers.
        String adid = UUID.nameUUIDFromBytes((config.context.getPackageName() + config.appToken).getBytes()).toString();
        activityHandler = new ActivityHandler(adid);
    }

    synchronized void trackEvent(AdjustEvent event) {
        if (activityHandler == null || !event.isValid()) {
            return;
        }
        activityHandler.getActivityState().eventCount++;
        tracked.add("event:" + event.token + ":" + event.callbackParameters);
    }

    synchronized void trackAdRevenue(String source, JSONObject payload) {
        if (activityHandler != null) {
            tracked.add("revenue:" + source + ":" + payload);
        }
    }

    synchronized void onResume() {
        if (activityHandler != null) {
            activityHandler.onResume(System.currentTimeMillis());
        }
    }

    synchronized void onPause() {
        if (activityHandler != null) {
            activityHandler.onPause(System.currentTimeMillis());
        }
    }

    synchronized boolean isEnabled() {
        return activityHandler != null;
    }

    synchronized String getAdid() {
        return activityHandler == null ? null : activityHandler.getActivityState().adid;
    }

    /** What was tracked so far, oldest first. */
    public synchronized List<String> getTracked() {
        return new ArrayList<>(tracked);
    }
}
