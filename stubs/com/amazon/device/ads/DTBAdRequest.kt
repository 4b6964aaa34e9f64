// Stand-in for the Amazon Publisher Services (DTB) SDK (the README names it): only the members the project calls.
package com.amazon.device.ads

import android.os.Handler
import android.os.Looper
import kotlin.math.roundToInt

/**
 * A bid request for its slots. The stand-in demand bids [AdRegistration.demandCpm] on every slot; the
 * price point it answers with names the slot size and the price in cents ("320x50p150"), which the
 * app turns back into a price through its slot table.
 */
class DTBAdRequest {
    private val sizes = mutableListOf<DTBAdSize>()
    val customTargets = mutableMapOf<String, String>()

    fun putCustomTarget(key: String, value: String) {
        customTargets[key] = value
    }

    fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes.clear()
        this.sizes += sizes
    }

    fun loadAd(callback: DTBAdCallback) {
        // This stub asks no server: the answer comes only from AdRegistration.demandCpm and is
        // posted to the main looper, while the Amazon SDK requests bids over the network.
        val cpm = AdRegistration.demandCpm
        val answer: () -> Unit = when {
            !AdRegistration.isInitialized() -> { { callback.onFailure(AdError(AdError.ErrorCode.NO_ERROR_NOT_INITIALIZED, "SDK not initialized")) } }
            sizes.isEmpty() -> { { callback.onFailure(AdError(AdError.ErrorCode.REQUEST_ERROR, "No slot sizes")) } }
            cpm == null || cpm <= 0 -> { { callback.onFailure(AdError(AdError.ErrorCode.NO_FILL, "No fill")) } }
            else -> {
                val points = sizes.associateWith { "${it.width}x${it.height}p${(cpm * 100).roundToInt()}" }
                val response = DTBAdResponse(sizes.toList(), points, customTargets.toMap());
                { callback.onSuccess(response) }
            }
        }
        Handler(Looper.getMainLooper()).post(answer)
    }
}

interface DTBAdCallback {
    fun onSuccess(response: DTBAdResponse)
    fun onFailure(error: AdError)
}

class AdError(val code: ErrorCode, val message: String) {
    enum class ErrorCode { NO_ERROR_NOT_INITIALIZED, REQUEST_ERROR, NO_FILL, NETWORK_ERROR }
}
