/*
 * Parcelable dialog campaign with a title, a message and two button labels; it is not rewarded and
 * its close timer is 0 unless those values are passed.
 */
package com.lorrafen.lanvitec.model

import kotlinx.parcelize.Parcelize

@Parcelize
internal data class DialogCampaign(
    override val start: Int,
    override val id: String,
    override val interval: Int,
    override val count: Int,
    override val appPackageName: String,
    override val clickUrl: String,
    override val impressionUrl: String,
    override val isRewarded: Boolean = false,
    override val closeTimerSeconds: Long = 0,
    val title: String,
    val message: String,
    val closeButtonText: String,
    val actionButtonText: String
) : Campaign
