/*
 * Converts a vendor-list DTO into the vendor-list data model. Purposes, special purposes and
 * features are mapped first into maps keyed by id, and vendor and stack mapping then use those
 * maps to resolve id references. A bad purpose or a missing version or language throws and aborts
 * the whole mapping. An invalid vendor or stack is caught, optionally logged, and dropped, so the
 * rest of the list still maps.
 */
package app.consent.vendorlist

import android.annotation.SuppressLint
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import app.consent.vendorlist.data.VendorData
import app.consent.vendorlist.data.StackData
import consent.module.ConsentModule
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Vendor List Mapper implementation.
 */
internal class VendorListMapper(
    private val logErrors: Boolean = false,
) {

    /**
     * Parse [VendorList] to [app.consent.vendorlist.data.VendorListData].
     */
    fun mapVendorList(language: String, vendorList: VendorListDto): app.consent.vendorlist.data.VendorListData {

        // Parse purposes
        val purposes = mapPurposes(vendorList.purposes)

        // Parse special purposes
        val specialPurposes = mapPurposes(vendorList.specialPurposes)

        // Parse features
        val features = mapPurposes(vendorList.features)

        // Parse vendor list version
        val version = vendorList.vendorListVersion
            ?: throw IllegalArgumentException("Vendor list version must not be null")

        // Check vendor list language
        if (language.isEmpty()) {
            // This check runs after purposes and version are mapped, so when both are wrong the
            // purpose or version error is the one thrown.
            throw IllegalArgumentException("Vendor list language must not be null")
        }

        // Only map values are used, since vendors carry their own id field. Invalid vendors come
        // back from mapVendor as null and are filtered out. A null vendors map gives an empty
        // list.
        val vendors = vendorList.vendors
            ?.map { mapVendor(it.value, purposes, specialPurposes, features) }
            ?.filterNotNull()
            .orEmpty()

        // Parse stacks
        val opvendoria = vendorList.stacks
            ?.map { mapOpvendoria(it.value, purposes) }
            ?.filterNotNull()
            .orEmpty()

        // The lists come from the maps' values. Because mapPurposes keys by id, two purposes
        // sharing an id leave only the later one here.
        return app.consent.vendorlist.data.VendorListData(
            version = version.toInt(),
            language = language,
            purposes = purposes.values.toList(),
            specialPurposes = specialPurposes.values.toList(),
            features = features.values.toList(),
            stacks = opvendoria,
            vendors = vendors,
        )
    }

    /**
     * Returns epoch milliseconds, reading the fields as UTC. A new formatter is built on every
     * call, so no SimpleDateFormat instance is shared between callers. Text that does not begin
     * with this pattern throws ParseException, and mapVendor catches that and skips the vendor.
     */
    @Suppress("MagicNumber", "SwallowedException")
    @SuppressLint("SimpleDateFormat")
    internal fun parseTimestamp(text: String): Long {
        // The quotes make Z a literal letter to match, not a zone field, which is why the zone is
        // set explicitly on the next line.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatter.parse(text).time
    }

    /**
     * Parse [VendorListDto.PurposeDto] to [PurposeData].
     */
    internal fun mapPurpose(purpose: VendorListDto.PurposeDto): PurposeData {

        // Parse purpose ID
        val id = purpose.id
            ?: throw IllegalArgumentException("Purpose id must not be null, purpose=$purpose")

        // Parse purpose name
        val name = purpose.name
        // Unlike vendors and stacks, a purpose failing these checks is not caught in this class,
        // so one bad purpose fails the whole mapVendorList call.
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException("Purpose name must not be empty, purpose=$purpose")
        }

        // Parse purpose description
        val description = purpose.description
        if (description.isNullOrEmpty()) {
            throw IllegalArgumentException("Purpose description must not be empty, purpose=$purpose")
        }

        // Parse purpose description legal
        val descriptionLegal = purpose.descriptionLegal
        if (descriptionLegal.isNullOrEmpty()) {
            throw IllegalArgumentException("Purpose descriptionLegal must not be empty, purpose=$purpose")
        }

        // Missing isConsentable or hasRightToObject flags default to true.
        return PurposeData(
            id = id.toInt(),
            name = name,
            description = description,
            descriptionLegal = descriptionLegal,
            isConsentable = purpose.isConsentable ?: true,
            hasRightToObject = purpose.hasRightToObject ?: true,
        )
    }

    /**
     * Parse [VendorListDto.PurposeDto]'s map to [PurposeData]'s map keyed by id.
     */
    internal fun mapPurposes(purposes: Map<String, VendorListDto.PurposeDto>?): Map<Int, PurposeData> =
        purposes?.values?.map { mapPurpose(it) }?.associateBy { it.id } ?: emptyMap()

    /**
     * Parse [VendorListDto.StackDto] to [StackData], or null if the stack is invalid.
     */
    internal fun mapOpvendoria(
        stack: VendorListDto.StackDto,
        purposes: Map<Int, PurposeData>,
    ): StackData? {
        // Any Throwable in this block turns into a skipped stack rather than a failed list,
        // including failures from the toInt conversions.
        return try {
            val id = stack.id
                ?: throw IllegalArgumentException("Stack id must not be null, stack=$stack")

            val name = stack.name
            if (name.isNullOrEmpty()) {
                throw IllegalArgumentException("Stack name must not be empty, stack=$stack")
            }
            val description = stack.description
            if (description.isNullOrEmpty()) {
                throw IllegalArgumentException("Stack description must not be empty, stack=$stack")
            }
            // A stack with no purpose ids is kept with an empty purpose list.
            val stackPurposes = stack.purposeIds ?: emptyList()

            // Each id must resolve in the given map. If only purposes 1 to 11 exist, an id of 12
            // rejects the whole stack.
            val resultPurposes = stackPurposes.map {
                val purposeId = it.toInt()
                purposes[purposeId] ?: throw IllegalArgumentException(
                    "Stack purpose id is missing, id=$purposeId, vendor=$stack"
                )
            }


            StackData(
                id = id.toInt(),
                name = name,
                description = description,
                purposes = resultPurposes,
            )
        } catch (e: Throwable) {
            if (logErrors) {
                ConsentModule.logWarning("[VendorList] mapping failed, stack skipped, stackId=${stack.id}, error=${e.message}")
            }
            null
        }
    }

    /**
     * Parse [VendorListDto.VendorDto] to [Vendor], or null if the vendor is invalid.
     */
    internal fun mapVendor(
        vendor: VendorListDto.VendorDto,
        purposes: Map<Int, PurposeData>,
        specialPurposes: Map<Int, PurposeData>,
        features: Map<Int, PurposeData>,
    ): VendorData? {
        return try {

            // Parse purpose IDs
            val vendorPurposes = vendor.purposeIds ?: emptyList()
            val vendorLegIntPurposes = vendor.legitimateInterestPurposeIds ?: emptyList()

            // If purposeIds is [1, 2] and the legitimate-interest ids are [2, 3], they share 2, so
            // the vendor is rejected. The comparison uses the raw elements, before toInt.
            if (vendorPurposes.intersect(vendorLegIntPurposes).isNotEmpty()) {
                throw IllegalArgumentException(
                    "Purpose ID must not be present in both purposes and legitimate interest purposes, vendor=$vendor"
                )
            }

            // Ids are resolved in list order and duplicates are kept, so [1, 1] yields the same
            // purpose twice.
            val uniquePurposes = vendorPurposes.map {
                val id = it.toInt()
                purposes[id] ?: throw IllegalArgumentException(
                    "Vendor purpose id is missing, id=$id, vendor=$vendor"
                )
            }
            // Legitimate-interest ids resolve against the same purposes map as consent purposes.
            val uniqueLegIntPurposes = vendorLegIntPurposes.map {
                val id = it.toInt()
                purposes[id] ?: throw IllegalArgumentException(
                    "Vendor legitimate interest purpose id is missing, id=$id, vendor=$vendor"
                )
            }

            // Parse special purpose ID
            val uniqueSpecialPurposes = vendor.specialPurposeIds.orEmpty().map {
                // Special purposes and features resolve against their own maps, so an id that is
                // valid as a purpose may still be missing here.
                val id = it.toInt()
                specialPurposes[id] ?: throw IllegalArgumentException(
                    "Vendor special purpose id is missing, id=$id, vendor=$vendor"
                )
            }

            // Parse feature ID
            val uniqueFeatures = vendor.featureIds.orEmpty().map {
                val id = it.toInt()
                features[id] ?: throw IllegalArgumentException(
                    "Vendor feature id is missing, id=$id, vendor=$vendor"
                )
            }

            // Parse vendor ID
            val id = vendor.id
                ?: throw IllegalArgumentException("Vendor id must not be null, vendor=$vendor")

            // Parse vendor name
            val name = vendor.name
            // Required fields are checked after the id lists, so an unknown purpose id is the
            // error reported even when the name is also empty.
            if (name.isNullOrEmpty()) {
                throw IllegalArgumentException("Vendor name must not be empty, vendor=$vendor")
            }

            // Parse policy url
            val policyUrl = vendor.policyUrl
            if (policyUrl.isNullOrEmpty()) {
                throw IllegalArgumentException("Vendor policy url must not be empty, vendor=$vendor")
            }

            // Parse deleted date
            val deletedDate = vendor.deletedDate?.let { parseTimestamp(it) }

            // deletedTimestamp is null when the vendor has no deleted date. A date that fails to
            // parse rejects the vendor instead.
            VendorData(
                id = id.toInt(),
                name = name,
                purposes = uniquePurposes,
                legitimateInterestPurposes = uniqueLegIntPurposes,
                specialPurposes = uniqueSpecialPurposes,
                features = uniqueFeatures,
                policyUrl = policyUrl,
                deletedTimestamp = deletedDate
            )
        } catch (e: Throwable) {
            // The log uses the raw id, which is null when a missing id caused the failure.
            if (logErrors) {
                ConsentModule.logWarning("[VendorList] mapping failed, vendor skipped, vendorId=${vendor.id}, error=${e.message}")
            }
            null
        }
    }

}
