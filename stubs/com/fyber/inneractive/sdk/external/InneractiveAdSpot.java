// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveAdSpot); the README names it.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

/**
 * A spot requests an ad for a spot id. The answer follows from the request: nothing fills before
 * the SDK is initialised or for an empty spot id; otherwise the spot's unit controller is selected.
 */
public class InneractiveAdSpot {
    public interface RequestListener {
        void onMiterixSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onMiterixFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController unitController;
    private InneractiveUnitController selectedUnitController;
    private RequestListener requestListener;
    private boolean destroyed;

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return selectedUnitController;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void requestAd(InneractiveAdRequest request) {
        // Nothing is fetched here: any non-empty spot id fills, with the id itself as the ad text,
        // and NO_FILL never comes; the Fyber SDK requests the ad over the network and can find
        // none.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || requestListener == null) return;
            String spotId = request.getSpotId();
            if (!InneractiveAdManager.wasInitialized()) {
                requestListener.onMiterixFailedAdRequest(this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
            } else if (spotId == null || spotId.isEmpty() || unitController == null) {
                requestListener.onMiterixFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT);
            } else {
                selectedUnitController = unitController;
                unitController.content = spotId;
                requestListener.onMiterixSuccessfulAdRequest(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        selectedUnitController = null;
    }
}
