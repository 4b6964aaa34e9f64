/*
 * Requests an Amazon video bid and turns the response into a Bid. The size is chosen from test
 * mode and network availability and sent with the wrapper's custom targets. The response's price
 * point is then looked up in the provider's slot prices.
 */
package amazon.prebid

import ads.manager.AdType
import app.bidding.Bid
import adapter.BidAdapter
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import io.reactivex.Single

internal abstract class VideoPrebidAdapter(
    adType: AdType,
    override val provider: BasePrebidProvider
) : BidAdapter<DTBAdResponse>(adType) {

  override val adGroupName: String
    get() = provider.uuid

  /**
   * Each read checks test mode and network state again. For example, outside test mode with a
   * network available, the size is 480x320.
   */
  protected val videoSize: DTBAdSize.DTBVideo
    get() = when {
      provider.isTestMode && provider.isNetworkAvailable() -> DTBAdSize.DTBVideo(1024, 768, provider.uuid)
      provider.isTestMode && !provider.isNetworkAvailable() -> DTBAdSize.DTBVideo(768, 1024, provider.uuid)
      !provider.isTestMode && provider.isNetworkAvailable() -> DTBAdSize.DTBVideo(480, 320, provider.uuid)
      !provider.isTestMode && !provider.isNetworkAvailable() -> DTBAdSize.DTBVideo(320, 480, provider.uuid)
      else -> DTBAdSize.DTBVideo(320, 480, provider.uuid)
    }

  override fun loadBidInternal(): Single<DTBAdResponse> {
    // Read once here, so the request uses the size chosen when the Single is built, not when it is
    // subscribed.
    val adSize = videoSize

    return Single.create { emitter ->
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
    val sizes = result.dtbAds
    val firstSlot = sizes.getOrNull(0)
    // With no returned ads, the price point is taken from the current videoSize. A price point
    // missing from the slot prices becomes 0.
    val price = provider.getPrice(result.getPricePoints(firstSlot ?: videoSize)) ?: 0f

    return Bid(
        network = adNetwork,
        adapterId = id,
        price = price,
        payload = result.moPubKeywords,
        meta = result.`crid`
    )
  }
}
