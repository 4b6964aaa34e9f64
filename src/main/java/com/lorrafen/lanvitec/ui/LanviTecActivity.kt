/*
 * Puts a campaign on screen by starting one of two activity subclasses with the campaign as an
 * intent extra, and then showing it in a dialog fragment picked by the campaign's type. start
 * sends a DialogCampaign to DialogLanviTecActivity and anything else to HtmlLanviTecActivity.
 * onCreate reads the extra back and finishes if it is missing. It reuses a fragment already
 * registered under the dialog tag, so recreating the activity does not stack a second dialog.
 */
package com.lorrafen.lanvitec.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.bratazo.LanviTecManager
import lanvitec.module.LanviTecModule as LanviTecLog
import app.lanvitec.dialog.BaseLanviTecDialog as PartnerHeaderData
import app.lanvitec.dialog.DialogCampaignFragment as PartnerDialogHeader
import app.lanvitec.dialog.HtmlCampaignFragment as PartnerHtmlHeader
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.HtmlCampaign

internal abstract class LanviTecActivity : AppCompatActivity() {

    private var campaign: Campaign? = null

    companion object {
        private const val DIALOG_TAG = "TAG_DIALOG"
        private const val KEY_CAMPAIGN = "KEY_CAMPAIGN"

        fun start(context: Context, campaign: Campaign) {
            // Anything that is not a DialogCampaign, including HtmlCampaign, goes to
            // HtmlLanviTecActivity.
            if (campaign as? DialogCampaign != null) {
                val intent = Intent(context, DialogLanviTecActivity::class.java)
                intent.putExtra(KEY_CAMPAIGN, campaign)
                context.startActivity(intent, null)
            } else {
                val intent = Intent(context, HtmlLanviTecActivity::class.java)
                intent.putExtra(KEY_CAMPAIGN, campaign)
                context.startActivity(intent, null)
            }
        }
    }

    private fun findOrCreateFragment(campaign: Campaign): PartnerHeaderData<*> {
        // After a configuration change the fragment manager has restored the earlier fragment
        // under DIALOG_TAG, so that fragment is returned instead of a new one being built.
        return supportFragmentManager.findFragmentByTag(DIALOG_TAG) as? PartnerHeaderData<*>
                ?: createFragment(campaign)
    }

    /**
     * A campaign that is neither HtmlCampaign nor DialogCampaign throws IllegalArgumentException,
     * and since HtmlCampaign is checked first, a campaign that is both gets the HTML fragment.
     */
    private fun createFragment(campaign: Campaign) =
        when (campaign) {
            is HtmlCampaign -> PartnerHtmlHeader()
            is DialogCampaign -> PartnerDialogHeader()
            else -> throw IllegalArgumentException("Unknown campaign")
        }.apply {
            arguments = PartnerHeaderData.createArgs(campaign)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val campaign = intent.getParcelableExtra<Campaign>(KEY_CAMPAIGN)

        if (campaign == null) {
            LanviTecLog.e("Can't show LanviTec, campaign is null")
            finish()
            return
        }
        this.campaign = campaign

        // presentationApi is set every time, restored fragments included, but show runs only on a
        // fresh start because the fragment manager brings back a shown fragment by itself.
        findOrCreateFragment(campaign).apply {
            presentationApi = LanviTecManager.getInstance().controller
            if (savedInstanceState == null)
                show(supportFragmentManager, DIALOG_TAG)
        }
    }

}
