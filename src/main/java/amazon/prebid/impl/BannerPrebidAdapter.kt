/*
 * Requests an Amazon banner bid with the provider's custom targets and converts the response into
 * a Bid, priced from the provider's slot prices. It follows the same request and callback flow as
 * the video adapter, but the size depends on test mode alone.
 */
package amazon.prebid.impl

import ads.manager.AdType
import app.bidding.Bid
import adapter.BidAdapter
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import io.reactivex.Single
import io.reactivex.SingleEmitter

internal class BannerPrebidAdapter(
    override val provider: AmazonPrebidProvider
) : BidAdapter<DTBAdResponse>(AdType.BANNER) {

  override val adGroupName: String
    get() = provider.uuid

  // send 320x50 if not in test mode, 728x90 otherwise
  protected val bannerSize: DTBAdSize
    get() = DTBAdSize(
        if (provider.isTestMode) 728 else 320,
        if (provider.isTestMode) 90 else 50,
        provider.uuid
    )

  override fun loadBidInternal(): Single<DTBAdResponse> {
    // Captured when the Single is built, so a later test-mode change does not alter this request.
    val adSize = bannerSize

    return Single.create { emitter: SingleEmitter<DTBAdResponse> ->
      val request = DTBAdRequest()
      provider.customTargets.forEach { (key, value) -> request.putCustomTarget(key, value) }
      request.setSizes(adSize)

      request.loadAd(object : DTBAdCallback {
        override fun onSuccess(response: DTBAdResponse) {
          emitter.onSuccess(response)
        }

        override fun onFailure(error: AdError) {
          emitter.onError(Exception(error.message))
        }
      })
    }
  }

  override fun mapResult(result: DTBAdResponse): Bid {
    // bannerSize is read again here, so the price point follows the current test mode. An unknown
    // price point yields 0.
    val price = provider.getPrice(result.getPricePoints(bannerSize)) ?: 0f

    return Bid(
        network = adNetwork,
        adapterId = id,
        price = price,
        payload = result.moPubKeywords,
        meta = result.`crid`
    )
  }
}
