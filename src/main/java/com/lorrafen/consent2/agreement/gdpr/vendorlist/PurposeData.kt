/*
 * Holds one purpose entry as an immutable value that can be written to and rebuilt from an Android
 * Parcel. equals and hashCode use all six fields, so instances with the same values match in sets
 * and maps.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.os.Parcel
import android.os.Parcelable

class PurposeData(

    val id: Int,

    val name: String,

    val description: String,

    val descriptionLegal: String,

    val isConsentable: Boolean,

    val hasRightToObject: Boolean

) : Parcelable {

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurposeData) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (descriptionLegal != other.descriptionLegal) return false
        if (isConsentable != other.isConsentable) return false
        if (hasRightToObject != other.hasRightToObject) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, multiplying by 31 at each step, so equal objects give
        // equal hashes; booleans add 1 or 0.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + descriptionLegal.hashCode()
        result = 31 * result + (if (isConsentable) 1 else 0)
        result = 31 * result + (if (hasRightToObject) 1 else 0)
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the reads in createFromParcel exactly, since a Parcel is read
        // back by position.
        out.writeInt(id)
        out.writeString(name)
        out.writeString(description)
        out.writeString(descriptionLegal)
        // Booleans go in as 1 or 0 and come back as true for any non-zero value.
        out.writeInt(if (isConsentable) 1 else 0)
        out.writeInt(if (hasRightToObject) 1 else 0)
    }

    override fun toString(): String {
        return "PurposeData(id=$id, name=$name, description=$description, descriptionLegal=$descriptionLegal, isConsentable=$isConsentable, hasRightToObject=$hasRightToObject)"
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when
         * unparceling.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PurposeData> {
            override fun createFromParcel(parcel: Parcel): PurposeData {
                return parcel.run {
                    // The non-null assertions throw if a string read back is null.
                    PurposeData(
                        readInt(),
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readInt() != 0,
                        readInt() != 0
                    )
                }
            }

            override fun newArray(size: Int): Array<PurposeData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
