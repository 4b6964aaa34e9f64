/*
 * Plain value holder for a placement ID and its on/off switch.
 */
package app.ads.facebook.prebid2

data class FacebookPreBidConfigImpl(
    override val isEnabled: Boolean,
    override val placement: String
) : FacebookPreBidConfig
