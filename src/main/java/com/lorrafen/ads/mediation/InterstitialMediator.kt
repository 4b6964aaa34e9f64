/*
 * A mediator that loads an interstitial for an activity, with an optional bid, and returns a
 * deferred result.
 */
package com.lorrafen.ads.mediation

import android.app.Activity
import app.ads.impression.ImpressionId
import app.bidding.Bid
import ads.mopub.ext.InterstitialProviderResult
import io.reactivex.Single

internal interface InterstitialMediator : BaseMediator {

    fun loadInterstitial(activity: Activity, impressionId: ImpressionId, bid: Bid?): Single<InterstitialProviderResult>
}
