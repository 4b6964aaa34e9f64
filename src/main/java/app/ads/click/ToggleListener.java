/*
 * Callback for a single boolean linked-state change.
 */
package app.ads.click;

public interface ToggleListener {
    void onStateChanged(boolean isLinked);
}
