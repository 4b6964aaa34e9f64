/*
 * Loads campaign.campaignUrl into webView once the activity is created; when webView is null the
 * load is skipped.
 */
package app.lanvitec.dialog

import android.os.Bundle
import com.lorrafen.lanvitec.model.HtmlCampaign

internal class HtmlCampaignFragment : RewardedLanviTecDialog<HtmlCampaign>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        webView?.loadUrl(campaign.campaignUrl)
    }
}
