// Stand-in for the Adjust SDK (see README, "Stand-ins"): only the members this project calls.
package com.adjust.sdk;

/**
 * Keeps the session counters of the stand-in: sessions, subsessions and time spent while resumed.
 */
public class ActivityHandler {

    private final ActivityState activityState = new ActivityState();
    private long resumedAt = -1;

    ActivityHandler(String adid) {
        activityState.adid = adid;
        activityState.uuid = adid;
    }

    public ActivityState getActivityState() {
        return activityState;
    }

    synchronized void onResume(long now) {
        if (resumedAt >= 0) {
            return;
        }
        // Only the first resume opens a session in this stub, and each later resume just adds a
        // subsession; Adjust starts a new session when the app comes back after a long enough
        // pause.
        if (activityState.sessionCount == 0) {
            activityState.sessionCount = 1;
        } else {
            activityState.lastInterval = now - activityState.lastActivity;
        }
        activityState.subsessionCount++;
        activityState.lastActivity = now;
        resumedAt = now;
    }

    synchronized void onPause(long now) {
        updateActivityStateI(now);
        resumedAt = -1;
    }

    /** Brings time spent and session length up to {@code now} while resumed. */
    private synchronized void updateActivityStateI(long now) {
        if (resumedAt < 0) {
            return;
        }
        long delta = Math.max(0, now - activityState.lastActivity);
        activityState.timeSpent += delta;
        activityState.sessionLength += delta;
        activityState.lastActivity = now;
    }
}
