// Stand-in for the MoPub SDK (com.mopub.common.logging.MoPubLog); the README names it.
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    public enum LogLevel { DEBUG, INFO, NONE }

    public enum SdkLogEvent { CUSTOM, ERROR }

    private MoPubLog() {
    }

    /**
     * Writes regardless of log level, unlike the real MoPubLog.
     */
    public static void log(SdkLogEvent event, Object... args) {
        StringBuilder text = new StringBuilder(event.name());
        for (Object arg : args) text.append(' ').append(arg);
        Log.println(event == SdkLogEvent.ERROR ? Log.ERROR : Log.DEBUG, "MoPub", text.toString());
    }
}
