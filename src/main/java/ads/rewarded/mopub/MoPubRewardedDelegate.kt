/*
 * Merges a MoPubMediator and a MoPubRewardedWrapper into one MoPubRewardedMediator using Kotlin
 * interface delegation.
 */
package ads.rewarded.mopub

import ads.provider.mopub.MoPubMediator
import app.ads.mediation.MoPubRewardedWrapper

internal class MoPubRewardedDelegate(
    private val moPubRewardedWrapper: MoPubRewardedWrapper,
    private val moPubMediator: MoPubMediator,
) : MoPubRewardedMediator,
    MoPubMediator by moPubMediator,
    MoPubRewardedWrapper by moPubRewardedWrapper {
    /**
     * These members forward explicitly to moPubMediator. config is delegated as a property
     * reference, so both reads and writes go to moPubMediator.config.
     */
    override val initCompletable get() = moPubMediator.initCompletable
    override fun isRequestAllowed(adUnit: String) = moPubMediator.isRequestAllowed(adUnit)
    override var config by moPubMediator::config
    override val isInitialized get() = moPubMediator.isInitialized
}
