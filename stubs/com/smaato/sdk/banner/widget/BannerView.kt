// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.banner.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.core.SmaatoSdk

/** A plain banner: loads an ad for its ad space (the ad space carries the app's price floor), a tap is a click. */
class BannerView(context: Context) : FrameLayout(context) {

    private var listener: EventListener? = null
    var creativeId: String? = null
        private set

    init {
        setOnClickListener { if (creativeId != null) listener?.onAdClicked(this) }
    }

    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    /**
     * Serves a gray placeholder made on the device instead of requesting an ad from Smaato as the
     * SDK does.
     */
    fun loadAd(adSpaceId: String, size: BannerAdSize) {
        val error = when {
            !SmaatoSdk.isInitialized() -> BannerError.INTERNAL_ERROR
            adSpaceId.isEmpty() -> BannerError.INVALID_REQUEST
            else -> null
        }
        Handler(Looper.getMainLooper()).post {
            if (error != null) {
                listener?.onAdFailedToLoad(this, error)
                return@post
            }
            creativeId = "smaato-$adSpaceId-${size.width}x${size.height}"
            removeAllViews()
            setBackgroundColor(Color.LTGRAY)
            addView(TextView(context).apply {
                text = "Smaato $adSpaceId"
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
            })
            listener?.onAdLoaded(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (creativeId != null) listener?.onAdImpression(this)
    }

    fun destroy() {
        listener = null
        creativeId = null
        removeAllViews()
    }

    interface EventListener {
        fun onAdLoaded(view: BannerView)
        fun onAdFailedToLoad(view: BannerView, error: BannerError)
        fun onAdImpression(view: BannerView)
        fun onAdClicked(view: BannerView)
        /**
         * Never called in this stub; the SDK calls it when a loaded ad expires.
         */
        fun onAdTTLExpired(view: BannerView)
    }
}

enum class BannerError { NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR, CREATIVE_RESOURCE_EXPIRED, AD_UNLOADED }
