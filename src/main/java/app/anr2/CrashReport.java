/*
 * Holds a report's text and identifier string and passes itself to CrashReporter.report on send;
 * reportType stays -1 unless the three-argument constructor sets it.
 */
package app.anr2;

public class CrashReport {
    public String timestamp;
    public String stackTrace;
    public int reportType = -1;

    public CrashReport(String trace, String id) {
        this.timestamp = id;
        this.stackTrace = trace;
    }

    public CrashReport(int reportType, String trace, String id) {
        this.reportType = reportType;
        this.timestamp = id;
        this.stackTrace = trace;
    }

    public void send() {
        CrashReporter.report(this);
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
