package com.lorrafen.ads.networks.mopub.mediator.banner

import android.content.Context
import android.util.AttributeSet
import com.mopub.mobileads.MoPubView
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubBannerView(
    context: Context,
    attrs: AttributeSet? = null
) : MoPubView(context, attrs) {

    val destroyed = AtomicBoolean(false)

    /**
     * Set while a load or a shown banner holds this view; the provider claims a free view by it.
     */
    val isInUse = AtomicBoolean(false)

    override fun getAdWidth(): Int {
        // Heights below 90 get width 320; heights of 90 and above get width 728.
        return if (adHeight < 90) 320 else 728
    }

    override fun getAdHeight(): Int {
        val adHeight = super.getAdHeight()
        // Off-by-one heights are rounded up: 49 becomes 50 and 89 becomes 90.
        return when (adHeight) {
            49 -> 50
            89 -> 90

            else -> adHeight
        }
    }

}
