/*
 * Holds four mutable per-format timeouts, which MoPubSdkImpl updates in place. It exposes them
 * through the TimeMetrics getters: start returns native, end returns banner, elapsed returns
 * rewarded, and timeout returns interstitial.
 */
package mopub.sdk.timeouts

import app.metrics.TimeMetrics

class AttemptTimeoutProvider(
    bannerAttemptTimeoutMillis: Long,
    interAttemptTimeoutMillis: Long,
    nativeAdAttemptTimeoutMillis: Long,
    rewardedAttemptTimeoutMillis: Long
) : TimeMetrics {
    var bannerTimeoutMillis: Long = bannerAttemptTimeoutMillis
    var interTimeoutMillis: Long = interAttemptTimeoutMillis
    var nativeTimeoutMillis: Long = nativeAdAttemptTimeoutMillis
    var rewardedTimeoutMillis: Long = rewardedAttemptTimeoutMillis

    override fun getStartTime(): Long = nativeTimeoutMillis
    override fun getEndTime(): Long = bannerTimeoutMillis
    override fun getElapsedTime(): Long = rewardedTimeoutMillis
    override fun getTimeout(): Long = interTimeoutMillis
}
