// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveAdViewUnitController); the README names it.
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;
import android.widget.TextView;

/** Banner unit: binding puts the ad (plain text) into the view; a tap is a click. */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerAdapter eventsListener;

    public void setEventsListener(InneractiveAdViewEventsListenerAdapter listener) {
        eventsListener = listener;
    }

    public InneractiveAdViewEventsListenerAdapter getEventsListener() {
        return eventsListener;
    }

    public void bindView(ViewGroup view) {
        if (!isAvailable()) return;
        TextView creative = new TextView(view.getContext());
        creative.setText(content);
        creative.setOnClickListener(v -> {
            if (eventsListener != null) eventsListener.onAdClicked(spot);
        });
        view.removeAllViews();
        view.addView(creative);
        if (eventsListener != null) eventsListener.onAdImpression(spot);
    }
}
