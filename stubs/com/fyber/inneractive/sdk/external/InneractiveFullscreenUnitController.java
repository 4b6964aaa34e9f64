// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveFullscreenUnitController); the README names it.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.content.Intent;

/** Full-screen unit: shows once, in {@link InneractiveFullscreenAdActivity}. */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListenerAdapter eventsListener;

    public void setEventsListener(InneractiveFullscreenAdEventsListenerAdapter listener) {
        eventsListener = listener;
    }

    public InneractiveFullscreenAdEventsListenerAdapter getEventsListener() {
        return eventsListener;
    }

    /**
     * The ad appears as plain text in a separate activity, whereas the Fyber SDK renders the
     * loaded creative itself.
     */
    public void show(Activity activity) {
        if (!isAvailable()) {
            if (eventsListener != null) eventsListener.onAdEnteredErrorState(spot, AdDisplayError.NOT_AVAILABLE);
            return;
        }
        InneractiveFullscreenAdActivity.pending = this;
        activity.startActivity(new Intent(activity, InneractiveFullscreenAdActivity.class)
                .putExtra(Intent.EXTRA_TEXT, content));
        content = null;
    }

    void onImpression() {
        if (eventsListener != null) eventsListener.onAdImpression(spot);
    }

    void onClicked() {
        if (eventsListener != null) eventsListener.onAdClicked(spot);
    }

    void onDismissed() {
        if (eventsListener != null) eventsListener.onAdDismissed(spot);
    }
}
