/*
 * Logs each crash report at error level with its timestamp and stack trace.
 */
package app.anr2;

import android.util.Log;

/**
 * Writes the crash reports that {@link CrashReportHandler} sends to the log.
 */
public class CrashReporter {

    public static void report(CrashReport report) {
        Log.e("CrashReporter", "Crash at " + report.getTimestamp() + ": " + report.getStackTrace());
    }
}
