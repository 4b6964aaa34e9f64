/*
 * Bid adapter contract: an enabled flag, a priority and an asynchronous bid request at a price.
 */
package dalvavel

import io.reactivex.Single

internal interface DalvaVelAdapter<ParamsT, AdT> {

    val isEnabled: Boolean

    val priority: Int

    fun requestBid(price: Double, params: ParamsT): Single<DalvaVelRequestResult<AdT>>
}
