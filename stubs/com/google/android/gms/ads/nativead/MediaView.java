// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.MediaView); the README names it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
