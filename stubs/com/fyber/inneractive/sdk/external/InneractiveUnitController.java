// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveUnitController); the README names it.
package com.fyber.inneractive.sdk.external;

/** Shows what its spot loaded. */
public abstract class InneractiveUnitController {
    public enum AdDisplayError { NOT_AVAILABLE }

    InneractiveAdSpot spot;
    String content;

    public boolean isAvailable() {
        return content != null && spot != null && !spot.isDestroyed();
    }

    public void destroy() {
        content = null;
    }
}
