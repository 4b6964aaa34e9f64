/*
 * Exposes a stream of impression data for subscribers to observe.
 */
package app.ads.impression

import io.reactivex.Observable

interface ImpressionDataProvider {
    val impressions: Observable<ImpressionData>
}
