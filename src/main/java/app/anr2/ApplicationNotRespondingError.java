/*
 * Builds an Error that carries no stack of its own and instead chains one Throwable per captured
 * thread, each showing that thread's name, state and frames. captureAnr takes every live thread's
 * stack and keeps the main thread plus threads whose names start with the prefix. It orders them
 * in a TreeMap with the main thread last, then wraps each new snapshot around the previous one, so
 * the main thread ends up as the direct cause. Each SnapshotThrowable gets its frames when
 * Throwable's constructor calls the overridden fillInStackTrace, which copies them from the
 * enclosing ThreadSnapshot.
 */
package app.anr2;

import android.os.Looper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ApplicationNotRespondingError extends Error 
{
    public ApplicationNotRespondingError(ThreadSnapshot.SnapshotThrowable snapshotThrowable) {
        super("Application Not Responding", snapshotThrowable);
    }

    public static ApplicationNotRespondingError captureAnr(String prefix, final boolean includeEmptyStackTraces) {
        final Thread thread = Looper.getMainLooper().getThread();
        // The main thread sorts last so it becomes the outermost cause
        TreeMap<Thread, StackTraceElement[]> treeMap = new TreeMap<Thread, StackTraceElement[]>(new Comparator<Thread>() { 
            @Override 
            public int compare(Thread left, Thread right) {
                if (left == right) {
                    return 0;
                }
                if (left == thread) {
                    return 1;
                }
                if (right == thread) {
                    return -1;
                }
                // Other threads sort by name in reverse order, so the chain reads main first, then
                // the rest alphabetically. With threads b and a, iteration is b, a, main, so main
                // wraps a, which wraps b. Equal names compare as 0, so the TreeMap keeps only one
                // thread per name.
                return right.getName().compareTo(left.getName());
            }
        });
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The main thread is kept even when its name lacks the prefix or its stack is empty.
            if (entry.getKey() == thread || (entry.getKey().getName().startsWith(prefix) && (includeEmptyStackTraces || entry.getValue().length > 0))) {
                treeMap.put(entry.getKey(), entry.getValue());
            }
        }
        // Makes sure the main thread is present even when getAllStackTraces did not list it.
        if (!treeMap.containsKey(thread)) {
            treeMap.put(thread, thread.getStackTrace());
        }
        ThreadSnapshot.SnapshotThrowable snapshotThrowable = null;
        for (Map.Entry<Thread, StackTraceElement[]> entry : treeMap.entrySet()) {
            snapshotThrowable = new ThreadSnapshot(describeThread(entry.getKey()), entry.getValue()).new SnapshotThrowable(snapshotThrowable);
        }
        return new ApplicationNotRespondingError(snapshotThrowable);
    }

    public static ApplicationNotRespondingError captureMainThreadAnr() {
        Thread thread = Looper.getMainLooper().getThread();
        StackTraceElement[] stackTrace = thread.getStackTrace();
        return new ApplicationNotRespondingError(new ThreadSnapshot(describeThread(thread), stackTrace).new SnapshotThrowable(null));
    }

    public static String describeThread(Thread thread) {
        return thread.getName() + " (state = " + thread.getState() + ")";
    }

    /**
     * An empty trace keeps the error's own frames out of the printed output, leaving only the
     * thread snapshots.
     */
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public static class ThreadSnapshot implements Serializable 
    {
        public final String message;
        public final StackTraceElement[] stackTrace;

        public static String getMessage(ThreadSnapshot threadSnapshot) {
            return threadSnapshot.message;
        }

        public static StackTraceElement[] getStackTrace(ThreadSnapshot threadSnapshot) {
            return threadSnapshot.stackTrace;
        }

        public ThreadSnapshot(String str, StackTraceElement[] stackTraceElementArr) {
            this.message = str;
            this.stackTrace = stackTraceElementArr;
        }

        public class SnapshotThrowable extends Throwable {
            public SnapshotThrowable(SnapshotThrowable snapshotThrowable) {
                super(ThreadSnapshot.getMessage(ThreadSnapshot.this), snapshotThrowable);
            }

            public Throwable fillInStackTrace() {
                setStackTrace(ThreadSnapshot.getStackTrace(ThreadSnapshot.this));
                return this;
            }
        }
    }
}
