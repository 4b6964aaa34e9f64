// Stand-in for the Flurry SDK (com.flurry.android.FlurryPublisherSegmentation); the README names it.
package com.flurry.android

object FlurryPublisherSegmentation {
    /** Told of fetched segments. */
    interface FetchListener
}
