/*
 * Contract for a waterfall lifecycle: start, begin and fail attempts, finish, then read collected
 * attempt data.
 */
package app.waterfall

import com.mopub.network.AdResponse

interface WaterfallTracker {

    fun failAttempt(errorMessage: String)

    fun startAttempt(adResponse: AdResponse)

    fun startWaterfall()

    fun getWaterfallData(): WaterfallData?

    fun finishWaterfall(errorMessage: String?)

    fun setAdUnitId(adUnitId: String?)
}
