// Stand-in for the Adjust SDK (see README, "Stand-ins"): only the members this project calls.
package com.adjust.sdk;

/**
 * Session counters of the stand-in; times are in milliseconds.
 */
public class ActivityState {
    String adid;
    String uuid;
    int eventCount;
    int sessionCount;
    int subsessionCount;
    long sessionLength;
    long timeSpent;
    long lastActivity;
    long lastInterval = -1;
}
