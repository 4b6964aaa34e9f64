/*
 * Declares the callbacks a shown campaign reports user events through; click handling returns a
 * Completable, and cache-state reads come from CampaignCacheReader.
 */
package app.bratazo

import lanvitec.cache.CampaignCacheReader
import com.lorrafen.lanvitec.model.Campaign
import io.reactivex.Completable

internal interface CampaignEventListener : CampaignCacheReader {

    fun onClick(campaign: Campaign): Completable

    fun onClose(campaign: Campaign)

    fun onReward(campaign: Campaign)

    fun onImpression(campaign: Campaign)
}
