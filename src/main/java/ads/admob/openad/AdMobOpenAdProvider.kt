/*
 * Loads AdMob app open ads as Rx Singles that carry either a wrapped AdMobOpenAd or a failure
 * message inside an OpenAdResult. The orientation is read once, at construction. Each load builds
 * a fresh callback and routes it through a proxy so that cancellation can cut it off. The request
 * builder is passed through forwardNpaIfSet before it is built.
 */
package ads.admob.openad

import ads.di.provider.ProviderDiWrapper
import app.ads.impression.ImpressionId
import ads.openad.AdLoader2
import ads.openad.OpenAdResult
import ads.openad.events.OpenAdShowTracker
import ads.openad.events.di.OpenAdDependencies
import android.content.Context
import android.content.res.Configuration
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single

/**
 * Loads AdMob app open ads as [AdMobOpenAd].
 */
internal class AdMobOpenAdProvider(di: ProviderDiWrapper) : AdLoader2 {

    private val context: Context = di.context

    private val config: OpenAdDependencies = di.loggerDi

    private val orientation: Int

    init {
        val currentOrientation = context.resources.configuration.orientation
        // This value is fixed for the provider's lifetime, so a later rotation does not change the
        // orientation used by loads. Any value other than portrait or landscape, such as
        // ORIENTATION_UNDEFINED, falls back to portrait.
        orientation = when (currentOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE
            else -> AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT
        }
    }

    override fun load(impressionId: ImpressionId, adUnitId: String): Single<OpenAdResult> {
        return Single.create<OpenAdResult> { emitter ->
            val callback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    // Each successful load gets its own OpenAdShowTracker built from the shared
                    // dependencies.
                    val result = OpenAdResult.Success(
                        AdMobOpenAd(
                            adNetwork = AdNetwork.ADMOB,
                            impressionId = impressionId,
                            logger = OpenAdShowTracker(config),
                            appOpenAd = appOpenAd
                        )
                    )
                    emitter.onSuccess(result)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Failures go through onSuccess rather than onError, so subscribers receive an
                    // OpenAdResult.Failure holding the error's text and a load failure never
                    // reaches onError.
                    emitter.onSuccess(OpenAdResult.Failure(loadAdError.toString()))
                }
            }

            val proxyCallback = AdMobOpenAdLoadCallbackProxy(callback)

            // On dispose the proxy's inner callback is cleared, so a result that arrives late is
            // dropped instead of reaching a disposed emitter.
            emitter.setCancellable { proxyCallback.callback = null }

            AppOpenAd.load(
                context,
                adUnitId,
                GooglePlayServicesAdapterConfiguration
                    .forwardNpaIfSet(AdRequest.Builder())
                    .build(),
                orientation,
                proxyCallback
            )
        }
    }

}
