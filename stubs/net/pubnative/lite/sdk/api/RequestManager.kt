// Stand-in for the PubNative HyBid SDK (the README names it): only the members the project calls.
package net.pubnative.lite.sdk.api

import android.os.Handler
import android.os.Looper
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.models.Ad
import net.pubnative.lite.sdk.models.IntegrationType
import kotlin.math.roundToInt

/** Requests one ad of its size for a zone; the stand-in demand answers with [HyBid.demandCpm]. */
abstract class RequestManager(private val width: Int, private val height: Int) {
    private var zoneId: String? = null
    private var integrationType = IntegrationType.HEADER_BIDDING
    private var listener: RequestListener? = null

    fun setZoneId(zoneId: String) {
        this.zoneId = zoneId
    }

    fun setIntegrationType(type: IntegrationType) {
        integrationType = type
    }

    fun setRequestListener(listener: RequestListener?) {
        this.listener = listener
    }

    /**
     * In this stub the answer is built from HyBid.demandCpm and posted to the main looper without
     * any network request (a cpm of 1.25 gives ecpm 1250), unlike HyBid, which fetches the ad from
     * its ad server.
     */
    fun requestAd() {
        val zone = zoneId
        val cpm = HyBid.demandCpm
        val answer: () -> Unit = when {
            !HyBid.isInitialized() -> { { listener?.onRequestFail(IllegalStateException("HyBid SDK is not initialized")) } }
            zone.isNullOrEmpty() -> { { listener?.onRequestFail(IllegalArgumentException("Invalid zone id provided")) } }
            cpm == null || cpm <= 0 -> { { listener?.onRequestFail(Exception("No fill")) } }
            else -> {
                val ad = Ad(zone, (cpm * 1000).roundToInt(), width, height);
                { listener?.onRequestSuccess(ad) }
            }
        }
        Handler(Looper.getMainLooper()).post(answer)
    }

    interface RequestListener {
        fun onRequestSuccess(ad: Ad)
        fun onRequestFail(throwable: Throwable)
    }
}

class BannerRequestManager : RequestManager(320, 50)

class LeaderboardRequestManager : RequestManager(728, 90)
