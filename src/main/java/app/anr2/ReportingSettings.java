/*
 * Process-wide holder of the package name that a crash trace must mention, readable and
 * replaceable at any time.
 */
package app.anr2;

/**
 * Settings of the crash reporting: which package a crash trace must mention to be reported.
 */
public class ReportingSettings {

    private static final ReportingSettings INSTANCE = new ReportingSettings();

    /**
     * Volatile so that a new name set on one thread is seen by readers on others.
     */
    private volatile String trackedPackageName = "com.lorrafen";

    public static ReportingSettings getInstance() {
        return INSTANCE;
    }

    public String getTrackedPackageName() {
        return trackedPackageName;
    }

    public void setTrackedPackageName(String trackedPackageName) {
        this.trackedPackageName = trackedPackageName;
    }
}
