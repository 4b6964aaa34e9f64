/*
 * Campaign kind that also carries a campaignUrl.
 */
package com.lorrafen.lanvitec.model

sealed interface HtmlCampaign : Campaign {

    val campaignUrl: String
}
