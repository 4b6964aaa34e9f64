/*
 * Callbacks for a banner's impression and click, invoked by BaseBannerAd.
 */
package ads.banner.logging

interface BannerTrackingListener {
    fun onImpression()
    fun onClick()
}
