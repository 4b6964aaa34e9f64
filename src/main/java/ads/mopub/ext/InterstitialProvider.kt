/*
 * Contract for a source that loads interstitial ads asynchronously under a replaceable config,
 * with a readiness check to make before loading.
 */
package ads.mopub.ext

import android.app.Activity
import app.ads.impression.ImpressionId
import io.reactivex.Single

internal interface InterstitialProvider<Config, Params> {
    var config: Config
    fun loadAd(activity: Activity, impressionId: ImpressionId, params: Params?): Single<InterstitialProviderResult>
    fun isReady(): Boolean
}
