/*
 * Rejects a null placement through Kotlin's parameter check, which throws when it is null;
 * otherwise the call does nothing.
 */
package app.placement.listeners;

import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.placement.PlacementListener;

import kotlin.jvm.internal.Intrinsics;

public final class PlacementListenerKt {

    public static void validatePlacement(PlacementListener placementListener, Placement placement) {
        Intrinsics.checkNotNullParameter(placement, "placement");
    }
}
