/*
 * Holds the Gson mapping for a vendor list JSON document: version numbers, a last-updated date and
 * string-keyed maps of purposes, features, stacks and vendors, each mapped to a nested data class.
 * Gson matches properties by their SerializedName keys, not by the Kotlin names. The classes carry
 * data only.
 */
package app.consent.vendorlist

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property is nullable with a null default, so a key absent from the JSON leaves null and
 * readers must null-check. Renaming a Kotlin property keeps the mapping, but changing an
 * annotation string breaks it.
 */
data class VendorListDto(

    @SerializedName("gvlSpecificationVersion")
    val vendorListSpecificationVersion: Int? = null,

    @SerializedName("vendorListVersion")
    val vendorListVersion: Int? = null,

    @SerializedName("tcfPolicyVersion")
    val tcfPolicyVersion: Int? = null,

    @SerializedName("lastUpdated")
    val lastUpdatedDate: Date? = null,

    @SerializedName("purposes")
    val purposes: Map<String, PurposeDto>? = null,

    @SerializedName("specialPurposes")
    val specialPurposes: Map<String, PurposeDto>? = null,

    @SerializedName("features")
    val features: Map<String, PurposeDto>? = null,

    @SerializedName("specialFeatures")
    val specialFeatures: Map<String, PurposeDto>? = null,

    @SerializedName("stacks")
    val stacks: Map<String, StackDto>? = null,

    @SerializedName("vendors")
    val vendors: Map<String, VendorDto>? = null,

    ) {

    /**
     * One class serves four maps (purposes, special purposes, features, special features), so any
     * field a given entry's JSON lacks stays null.
     */
    data class PurposeDto(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("descriptionLegal")
        val descriptionLegal: String? = null,

        @SerializedName("consentable")
        val isConsentable: Boolean? = null,

        @SerializedName("rightToObject")
        val hasRightToObject: Boolean? = null

    )

    /**
     * These id lists are MutableList, unlike VendorDto's read-only lists, so a holder of a
     * StackDto can change them in place.
     */
    data class StackDto(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("purposes")
        val purposeIds: MutableList<Int>? = null,

        @SerializedName("specialFeatures")
        val specialFeatureIds: MutableList<Int>? = null

    )

    /**
     * deletedDate stays a raw String, while the top-level lastUpdated is parsed into a Date.
     */
    data class VendorDto(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("purposes")
        val purposeIds: List<Int>? = null,

        @SerializedName("legIntPurposes")
        val legitimateInterestPurposeIds: List<Int>? = null,

        @SerializedName("flexiblePurposes")
        val flexiblePurposeIds: List<Int>? = null,

        @SerializedName("specialPurposes")
        val specialPurposeIds: List<Int>? = null,

        @SerializedName("features")
        val featureIds: List<Int>? = null,

        @SerializedName("specialFeatures")
        val specialFeatureIds: List<Int>? = null,

        @SerializedName("policyUrl")
        val policyUrl: String? = null,

        @SerializedName("deletedDate")
        val deletedDate: String? = null,

        @SerializedName("overflow")
        val overflow: OverflowDto? = null
    ) {

        // If the vendor has no "overflow" object the whole field is null, so reading httpGetLimit
        // needs two null checks.
        data class OverflowDto(
            @SerializedName("httpGetLimit")
            val httpGetLimit: Int? = null
        )
    }
}
