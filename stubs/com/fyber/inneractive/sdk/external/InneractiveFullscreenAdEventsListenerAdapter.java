// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveFullscreenAdEventsListenerAdapter); the README names it.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenAdEventsListenerAdapter extends InneractiveAdViewEventsListenerAdapter {
    public void onAdDismissed(InneractiveAdSpot adSpot) {
    }

    public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
    }
}
