/*
 * Single-property contract through which consumers subscribe to the impressions of loaded ads.
 */
package app.ads.impression

import io.reactivex.Observable

/**
 * Publishes the impression data of each ad that the ad units load and show.
 */
interface LoadedAdDataProvider {

    val loadedAdChangeObservable: Observable<ImpressionData>
}
