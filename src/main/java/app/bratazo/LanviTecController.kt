/*
 * Joins the show contract and the campaign event callbacks into one controller type.
 */
package app.bratazo

internal interface LanviTecController : CampaignShowController, CampaignEventListener
