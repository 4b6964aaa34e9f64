/*
 * Wraps an existing uncaught-exception handler. On API 19 and above it renders the throwable and
 * its immediate cause as text, one frame per line ending in a semicolon, with the cause placed
 * after a --CAUSE marker. It sends that text as a CrashReport only when some frame contains the
 * tracked package name from ReportingSettings. It then passes the exception on to the wrapped
 * handler.
 */
package app.anr2;

import android.os.Build;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        boolean doesThrowFromUs = false;
        if (Build.VERSION.SDK_INT >= 19) {
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append(throwable.toString());
            builder.append(System.lineSeparator());
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                builder.append(stackTraceElement.toString());
                builder.append(";" + System.lineSeparator());
                String traceMessage = stackTraceElement.toString();
                if (traceMessage.contains(ReportingSettings.getInstance().getTrackedPackageName())) {
                    doesThrowFromUs = true;
                }
            }

            // Only one level of cause is rendered; deeper causes are left out of both the text and
            // the package check.
            Throwable cause = throwable.getCause();
            if (cause != null) {
                builder.append("--CAUSE");
                builder.append(System.lineSeparator());
                builder.append(cause.toString());
                builder.append(System.lineSeparator());
                for (StackTraceElement stackTraceElement : cause.getStackTrace()) {
                    builder.append(stackTraceElement.toString());
                    builder.append(";" + System.lineSeparator());
                    String traceMessage = stackTraceElement.toString();
                    if (traceMessage.contains(ReportingSettings.getInstance().getTrackedPackageName())) {
                        doesThrowFromUs = true;
                    }
                }
            }

            if (doesThrowFromUs) {
                // The identifier is the current time in milliseconds, as a string.
                new CrashReport(builder.toString(), System.currentTimeMillis() + "").send();
            }
            defaultHandler.uncaughtException(thread, throwable);
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
