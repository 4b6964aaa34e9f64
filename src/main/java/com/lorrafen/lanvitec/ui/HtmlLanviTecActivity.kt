package com.lorrafen.lanvitec.ui

/**
 * Hosts an HTML campaign page (playable or web) with its countdown close ring; [LanviTecActivity.start]
 * opens it for every campaign that is not a dialog campaign.
 */
internal class HtmlLanviTecActivity : LanviTecActivity()
