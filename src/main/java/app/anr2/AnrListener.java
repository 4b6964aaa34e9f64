/*
 * Callback pair: one call reports a detected ANR with its error, the other reports recovery.
 */
package app.anr2;

public interface AnrListener {
    void onAnr(ApplicationNotRespondingError anree);
    void onAnrRecovered();
}
