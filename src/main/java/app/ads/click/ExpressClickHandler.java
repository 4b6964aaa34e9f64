/*
 * Subclass hook that runs beforeClick on every click before the base click flow, even when an
 * interceptor will then block the click.
 */
package app.ads.click;

import android.content.Context;
import android.view.View;

import app.ads.sdk.base.core.AdModel;

public abstract class ExpressClickHandler extends AdClickTracker {

    public ExpressClickHandler(Context context, AdModel adModel, String slotId, int adType) {
        super(context, adModel, slotId, adType);
    }

    @Override
    public void onAdClicked(View view, int downX, int downY, int upX, int upY) {
        // Runs first, so a subclass can change fields such as the extra tag or the views before
        // ClickInfo is built.
        this.beforeClick(view, downX, downY, upX, upY);
        super.onAdClicked(view, downX, downY, upX, upY);
    }

    public abstract void beforeClick(View view, int downX, int downY, int upX, int upY);
}
