/*
 * Fields common to every campaign kind; sealed, so implementations stay in this module and
 * package.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcelable

sealed interface Campaign : Parcelable {

    val start: Int

    val id: String

    val interval: Int

    val count: Int

    val appPackageName: String

    val clickUrl: String

    val impressionUrl: String

    val isRewarded: Boolean

    val closeTimerSeconds: Long
}
