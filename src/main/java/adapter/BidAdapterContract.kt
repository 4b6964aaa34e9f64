/*
 * What callers see of a bid adapter: identity, enablement and requestBid.
 */
package adapter

import io.reactivex.Single

internal interface BidAdapterContract {

    val id: String

    val adGroupName: String

    val adUnitName: String

    val isEnabled: Boolean

    fun requestBid(): Single<BidRequestResult>

}
