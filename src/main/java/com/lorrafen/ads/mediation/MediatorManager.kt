/*
 * A mediator that loads rewarded ads for an activity, with an optional bid, and returns a deferred
 * result.
 */
package com.lorrafen.ads.mediation

import android.app.Activity
import app.ads.impression.ImpressionId
import app.bidding.Bid
import ads.rewarded.mopub.RewardedProviderResult
import io.reactivex.Single

internal interface MediatorManager : BaseMediator {

    fun loadRewarded(activity: Activity, impressionId: ImpressionId, bid: Bid?): Single<RewardedProviderResult>
}
