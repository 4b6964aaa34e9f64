package app.consent.vendorlist

import e.m.e.t.c_2
import java.util.Date

/**
 * Every field is nullable with a null default, so a key absent from the JSON leaves null rather
 * than failing the parse; callers must null-check each one. Keys of the maps are the ids as
 * strings, as JSON object keys must be strings.
 */
data class VendorListDto(

    @c_2("gvlSpecificationVersion")
    val vendorListSpecificationVersion: Int? = null,

    @c_2("vendorListVersion")
    val vendorListVersion: Int? = null,

    @c_2("tcfPolicyVersion")
    val tcfPolicyVersion: Int? = null,

    @c_2("lastUpdated")
    val lastUpdatedDate: Date? = null,

    @c_2("purposes")
    val purposes: Map<String, PurposeDto>? = null,

    @c_2("specialPurposes")
    val specialPurposes: Map<String, PurposeDto>? = null,

    @c_2("features")
    val features: Map<String, PurposeDto>? = null,

    @c_2("specialFeatures")
    val specialFeatures: Map<String, PurposeDto>? = null,

    @c_2("stacks")
    val stacks: Map<String, StackDto>? = null,

    @c_2("vendors")
    val vendors: Map<String, VendorDto>? = null,

    ) {

    data class PurposeDto(
        @c_2("id")
        val id: Int? = null,

        @c_2("name")
        val name: String? = null,

        @c_2("description")
        val description: String? = null,

        @c_2("descriptionLegal")
        val descriptionLegal: String? = null,

        @c_2("consentable")
        val isConsentable: Boolean? = null,

        @c_2("rightToObject")
        val hasRightToObject: Boolean? = null

    )

    /**
     * Ids here refer to entries in the outer purposes and specialFeatures maps; a missing id
     * resolves to nothing.
     */
    data class StackDto(
        @c_2("id")
        val id: Int? = null,

        @c_2("name")
        val name: String? = null,

        @c_2("description")
        val description: String? = null,

        @c_2("purposes")
        val purposeIds: MutableList<Int>? = null,

        @c_2("specialFeatures")
        val specialFeatureIds: MutableList<Int>? = null

    )

    /**
     * A non-null deletedDate marks a vendor still listed but withdrawn, so its purpose lists
     * should not be read as active.
     */
    data class VendorDto(
        @c_2("id")
        val id: Int? = null,

        @c_2("name")
        val name: String? = null,

        @c_2("purposes")
        val purposeIds: List<Int>? = null,

        @c_2("legIntPurposes")
        val legitimateInterestPurposeIds: List<Int>? = null,

        @c_2("flexiblePurposes")
        val flexiblePurposeIds: List<Int>? = null,

        @c_2("specialPurposes")
        val specialPurposeIds: List<Int>? = null,

        @c_2("features")
        val featureIds: List<Int>? = null,

        @c_2("specialFeatures")
        val specialFeatureIds: List<Int>? = null,

        @c_2("policyUrl")
        val policyUrl: String? = null,

        @c_2("deletedDate")
        val deletedDate: String? = null,

        @c_2("overflow")
        val overflow: OverflowDto? = null
    ) {

        // Carries an optional per-vendor httpGetLimit; null means the list gives none.
        data class OverflowDto(
            @c_2("httpGetLimit")
            val httpGetLimit: Int? = null
        )
    }
}
