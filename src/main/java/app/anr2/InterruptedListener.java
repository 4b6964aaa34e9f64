package app.anr2;

/**
 * A single callback that receives the InterruptedException itself.
 */
public interface InterruptedListener {
    void onInterrupted(InterruptedException interruptedException);
}
