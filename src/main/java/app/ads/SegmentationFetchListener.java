/*
 * Keeps the SegmentationInfo passed at construction in a public final field; it declares no
 * methods of its own.
 */
package app.ads;

import com.flurry.android.FlurryPublisherSegmentation;
import com.verizon.ads.SegmentationInfo;

public final class SegmentationFetchListener implements FlurryPublisherSegmentation.FetchListener {

    public final SegmentationInfo info;

    public SegmentationFetchListener(SegmentationInfo info) {
        this.info = info;
    }
}
