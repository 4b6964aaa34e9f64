// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveAdViewEventsListenerAdapter); the README names it.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdViewEventsListenerAdapter {
    public void onAdImpression(InneractiveAdSpot adSpot) {
    }

    public void onAdClicked(InneractiveAdSpot adSpot) {
    }
}
