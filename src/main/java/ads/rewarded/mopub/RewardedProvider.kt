/*
 * A rewarded ad source contract: it takes a config, reports readiness, and loads into a single
 * success-or-failure result.
 */
package ads.rewarded.mopub

import android.app.Activity

import app.ads.impression.ImpressionId
import io.reactivex.Single

internal interface RewardedProvider<Config, Params> {

    fun setConfig(config: Config)

    fun isReady(): Boolean

    fun load(
        activity: Activity,
        impressionId: ImpressionId,
        params: Params?
    ): Single<RewardedProviderResult>
}
