/*
 * Base for Amazon prebid providers: the bid adapter's enabled flag comes from its config and its
 * initialized flag from the wrapper, and the slot UUID, custom targets and price lookups are
 * passed through to the config and the wrapper.
 */
package amazon.prebid

import android.content.Context
import adapter.BaseBidAdapter
import app.ads.amazon.AmazonSlotPrices
import amazon.prebid.config.PrebidConfig
import com.lorrafen.ads.AdNetwork

internal abstract class BasePrebidProvider(
    private val amazonWrapper: AmazonSlotPrices,
    context: Context
) : BaseBidAdapter(
    context,
    AdNetwork.AMAZON,
    "Amazon SlotUUID",
    "Amazon PreBid"
) {

  abstract val config: PrebidConfig

  val uuid: String
    get() = config.slotUuid

  override val isEnabled: Boolean
    get() = config.isEnabled

  override val isInitialized: Boolean
    get() = amazonWrapper.isInitialized

  val customTargets: Map<String, String>
    get() = amazonWrapper.getSlotParams()

  fun getPrice(slot: String): Float? = amazonWrapper.getSlotPrice(slot)
}
