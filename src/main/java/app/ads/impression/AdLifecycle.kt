/*
 * Contract an ad unit implements so others can subscribe to the impressions it shows.
 */
package app.ads.impression

import io.reactivex.Observable

/**
 * An ad unit whose loaded ads can be followed: [getImpressionStream] emits the impression data of
 * each ad it puts on screen.
 */
interface AdLifecycle {

    fun getImpressionStream(): Observable<ImpressionData>
}
