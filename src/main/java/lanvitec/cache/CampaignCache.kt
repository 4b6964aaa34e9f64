/*
 * Joins the writer and reader sides of the campaign cache into one type.
 */
package lanvitec.cache

internal interface CampaignCache : CampaignCacheWriter, CampaignCacheReader
