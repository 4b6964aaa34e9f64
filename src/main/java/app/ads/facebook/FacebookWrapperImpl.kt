/*
 * Starts Audience Network and the bidding kit when the config enables them, then fetches a bidder
 * token on an IO thread and stores it on the main thread. Construction and each change to an
 * unequal config run the same enable check, so assigning an equal config does nothing. Readiness
 * needs both the SDK's own initialized flag and a non-empty token, so it stays false until the
 * async fetch succeeds.
 */
package app.ads.facebook

import android.content.Context
import ads.manager.AdNetworkRegistry
import com.lorrafen.ads.logging.AppLog
import app.ads.facebook.config.FacebookConfig
import biddingkit.setup.Facebook
import com.lorrafen.ads.AdNetwork
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FacebookWrapperImpl(
    initialConfig: FacebookConfig,
    private val context: Context,
) : FacebookWrapper {

    override val isInitialized: Boolean get() {
        return AudienceNetworkAds.isInitialized(context) && bidderToken.isNotEmpty()
    }

    override var config: FacebookConfig = initialConfig
        set(value) {
            if (field != value) {
                field = value
                initializeIfEnabled()
            }
        }

    override var bidderToken: String = ""
        private set

    init {
        initializeIfEnabled()
    }

    override val appId: String
        get() = config.appId

    private fun initializeFacebook() {
        // A token from an earlier run means setup already finished, so a later enable only logs
        // completion again instead of fetching again.
        if (bidderToken.isNotEmpty()) {
            onInitializationComplete()
            return
        }
        AppLog.logFine("[Facebook] Initialization")

        // Both SDKs get the same test-mode flag, taken from the registry check for this network.
        Facebook.setTestMode(AdNetworkRegistry.isAllowed(AdNetwork.FACEBOOK))
        AdSettings.setTestMode(AdNetworkRegistry.isAllowed(AdNetwork.FACEBOOK))

        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context)
        }

        Facebook.initialize(context)
        // The bidder token is fetched off the main thread and stored on the main thread
        Single.fromCallable {
            fetchBidderToken()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(::onBidderTokenReceived)
            .subscribe()
    }

    private fun fetchBidderToken(): String {
        // A null token from the provider becomes an empty string, which onBidderTokenReceived
        // treats as a failure.
        return BidderTokenProvider.getBidderToken(context) ?: ""
    }

    private fun onBidderTokenReceived(bidderToken: String) {
        // An empty token leaves bidderToken unset, so isInitialized stays false and the next
        // enable runs the fetch again.
        if (bidderToken.isEmpty()) {
            AppLog.logWarning("[Facebook] bidderToken is empty. Provider not initialized")
            return
        }
        this.bidderToken = bidderToken
        onInitializationComplete()
    }

    private fun initializeIfEnabled() {
        if (config.isEnabled) {
            initializeFacebook()
        } else {
            AppLog.logFine("[Facebook] Disabled via config")
        }
    }

    private fun onInitializationComplete() {
        AppLog.logFine("[Facebook] Initialization complete")
    }
}
