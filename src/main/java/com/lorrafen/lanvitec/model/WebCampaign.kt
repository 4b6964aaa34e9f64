/*
 * Holds one web campaign's settings and lets them pass through Android intents and across
 * processes as a Parcelable. writeToParcel writes the ten fields in a fixed order, and CREATOR
 * reads them back in that same order.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable

data class WebCampaign(
    override val start: Int,
    override val id: String,
    override val interval: Int,
    override val count: Int,
    override val appPackageName: String,
    override val clickUrl: String,
    override val impressionUrl: String,
    override val isRewarded: Boolean,
    override val campaignUrl: String,
    override val closeTimerSeconds: Long
) : HtmlCampaign, Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(start)
        out.writeString(id)
        out.writeInt(interval)
        out.writeInt(count)
        out.writeString(appPackageName)
        out.writeString(clickUrl)
        out.writeString(impressionUrl)
        // The boolean is written as an int, 1 for true and 0 for false, and createFromParcel
        // treats any non-zero value as true.
        out.writeInt(if (isRewarded) 1 else 0)
        out.writeString(campaignUrl)
        out.writeLong(closeTimerSeconds)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WebCampaign> {
        override fun createFromParcel(parcel: Parcel): WebCampaign {
            // Each read must follow the write order in writeToParcel exactly, and the !! after
            // each string read throws if a null string comes back.
            return WebCampaign(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<WebCampaign?> {
            return arrayOfNulls(size)
        }
    }
}
