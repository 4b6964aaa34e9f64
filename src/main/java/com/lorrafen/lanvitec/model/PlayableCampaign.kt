/*
 * Parcelable HTML campaign that is also a PromotionInfo, with every field required.
 */
package com.lorrafen.lanvitec.model

import lanvitec.config.PromotionInfo
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class PlayableCampaign(
    override val start: Int,
    override val id: String,
    override val interval: Int,
    override val count: Int,
    override val appPackageName: String,
    override val clickUrl: String,
    override val impressionUrl: String,
    override val isRewarded: Boolean,
    override val campaignUrl: String,
    override val closeTimerSeconds: Long
) : HtmlCampaign, PromotionInfo {

    /**
     * name mirrors campaignUrl; as a body property it is not written by Parcelize and is
     * recomputed from campaignUrl.
     */
    override val name: String = campaignUrl
}
