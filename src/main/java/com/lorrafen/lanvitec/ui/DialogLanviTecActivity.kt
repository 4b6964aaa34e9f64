package com.lorrafen.lanvitec.ui

/**
 * Hosts a dialog campaign (title, message, action and close buttons) over a translucent window;
 * [LanviTecActivity.start] opens it for a [com.lorrafen.lanvitec.model.DialogCampaign].
 */
internal class DialogLanviTecActivity : LanviTecActivity()
